/*
 * Builds the chat strings shown for punishments: a prefix and text joined by a space, reasons
 * without their trailing "-s" flag, the remaining time of a temporary punishment, and the exempt
 * and no-permission notices. setConfig must be called before noPermission, which reads its text
 * from that config.
 */
package me.telbebex.punishments.util;

import java.util.Arrays;
import java.util.stream.Collectors;

import me.telbebex.punishments.punishments.Punishment;
import me.telbebex.punishments.punishments.PunishmentType;
import me.telbebex.punishments.punishments.TemporaryPunishment;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

public final class Message {

    private Message() {}

    private static FileConfiguration config;

    public final static void setConfig(final FileConfiguration config) {
        Message.config = config;
    }

    /**
     * Both parts are joined with exactly one space and no color code.
     */
    public static String format(final String prefix, final String message) {
        return prefix + " " + message;
    }

    /**
     * An empty reason becomes "no reason". A whitespace-only reason passes the check and trims to
     * "". Only the trailing "-s" flag is removed: "anti-social -s" becomes "anti-social".
     */
    public static String formatRegular(final Punishment punishment) {
        String reason = punishment.getReason();
        if (reason.endsWith("-s")) {
            reason = reason.substring(0, reason.length() - 2);
        }
        return reason.isEmpty() ? "no reason" : reason.trim();
    }

    public static String formatTemp(final String prefix, final TemporaryPunishment punishment) {
        PunishmentType type = punishment.getPunishmentType();
        // Only supported types (temporary type) are mute and ban
        String pastTense = type.toString().toLowerCase();
        if (pastTense.equals("tempmute")) {
            pastTense += 'd';
        }
        if (pastTense.equals("tempban")) {
            pastTense += "ned";
        }
        // Remaining time is expiration epoch milliseconds minus now, so 90000 left formats as "1
        // minute and 30 seconds". The type is lowercased again for the "Your tempmute" part.
        return format(prefix, ChatColor.WHITE + "You are currently " + pastTense +
                " for " + ChatColor.GREEN + formatRegular(punishment) +
                ". " + ChatColor.WHITE + "Your " + type.toString().toLowerCase() +
                " will expire in " + ChatColor.GREEN + TimeParser.format(punishment.getExpirationTime().getCurrentTime() - Time.now().getCurrentTime()));
    }

    /**
     * Drops the first argument and joins the rest with single spaces: ["player", "spam", "-s"]
     * gives "spam -s", so the flag is still there for formatRegular to strip.
     */
    public static String formReason(String[] args) {
        return Arrays.stream(args).skip(1).collect(Collectors.joining(" ")).trim();
    }

    public static String noPermission(String prefix) {
        // & color codes become section-sign codes before the empty check.
        String noPermission = ChatColor.translateAlternateColorCodes('&', config.getString("Options.No-Permission"));
        // An empty configured message falls back to the built-in text.
        return prefix + ChatColor.WHITE + " " + (noPermission.equals("") ? "You do not have permission for this command!" : noPermission);

    }

    public static String exempt(final String prefix, final PunishmentType punishmentType) {
        String type;
        // WARN and any other type take the default branch.
        switch (punishmentType) {
            case KICK:
                type = "kicked";
                break;
            case MUTE:
                type = "muted";
                break;
            case BAN:
                type = "banned";
                break;
            case TEMPMUTE:
                type = "tempmuted";
                break;
            case TEMPBAN:
                type = "tempbanned";
                break;
            default:
                type = " punished";
                break;
        }
        return prefix + ChatColor.RED + " That user cannot be " + type;
    }

}
