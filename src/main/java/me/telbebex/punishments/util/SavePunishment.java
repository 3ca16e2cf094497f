package me.telbebex.punishments.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.telbebex.punishments.punishments.Punishment;
import me.telbebex.punishments.punishments.TemporaryPunishment;

import org.bukkit.ChatColor;

public class SavePunishment {

    private final static String PUNISHMENTS = "Punishments.";

    private SavePunishment() {}

    /**
     * Writes the entry under "Punishments.<id>" and adds it to the store. The file is saved last,
     * after the store is updated.
     */
    public final static void savePunishment(final Punishment punishment, final FileHandler handler, final PunishmentStore store) {
        String id = punishment.getPunishmentId();
        String reason = punishment.getReason();
        // Only the trailing "-s" flag is dropped, matching Message.formatTemp.
        if (reason.endsWith("-s")) {
            reason = reason.substring(0, reason.length() - 2);
        }

        handler.getConfig().set(PUNISHMENTS + id + ".Punisher", punishment.getPunisher().getName());
        // Stored as "Name (UUID)", the form StringHandler.getUUID parses back on load.
        handler.getConfig().set(PUNISHMENTS + id + ".Punished", punishment.getPunished().getName() + " (" + punishment.getPunished().getUniqueId() + ")");
        handler.getConfig().set(PUNISHMENTS + id + ".Reason", ChatColor.stripColor(reason.trim()));
        // Must match the pattern PunishmentStore parses when expiring. HH is the 24-hour clock
        // field.
        handler.getConfig().set(PUNISHMENTS + id + ".Time", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date()));

        // Temporary punishments also store their expiration as epoch milliseconds
        if (punishment instanceof TemporaryPunishment) {
            handler.getConfig().set(PUNISHMENTS + id + ".Expiration", ((TemporaryPunishment) punishment).getExpirationTime().getCurrentTime());
        }

        // Add punishment to punishment store
        store.addPunishment(punishment.getPunished().getUniqueId(), punishment);

        // Save config (finally)
        handler.save();
    }

}
