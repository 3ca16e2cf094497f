/*
 * Hands out sequential punishment IDs per type from static counters that setupValues seeds from
 * config. Each getter gives its counter's next unused number.
 */
package me.telbebex.punishments.util;

import me.telbebex.punishments.punishments.Punishment;

import org.bukkit.configuration.file.FileConfiguration;

public final class IDGenerator {

    private static Integer
            kick,
            mute,
            ban,
            tempmute,
            tempban,
            warn;

    private IDGenerator() {}

    /**
     * Must run before nextID: the counters start null, and incrementing a null Integer throws
     * NullPointerException on unboxing.
     */
    public final static void setupValues(final FileConfiguration config) {
        kick = config.getInt("Values.Kick-ID");
        mute = config.getInt("Values.Mute-ID");
        ban = config.getInt("Values.Ban-ID");
        warn = config.getInt("Values.Warn-ID");
        tempmute = config.getInt("Values.TempMute-ID");
        tempban = config.getInt("Values.TempbanCommand-ID");
    }

    /**
     * Increments the type's counter and returns the value it had before: with Kick-ID 5 the result
     * is "kick-5", and getKick then gives 6.
     */
    public static String nextID(Punishment punishment) {
        switch (punishment.getPunishmentType()) {
            case KICK:
                ++kick;
                return "kick-" + (kick-1);
            case MUTE:
                ++mute;
                return "mute-" + (mute-1);
            case BAN:
                ++ban;
                return "ban-" + (ban-1);
            case TEMPMUTE:
                ++tempmute;
                return "tempmute-" + (tempmute-1);
            case TEMPBAN:
                ++tempban;
                return "tempban-" + (tempban-1);
            case WARN:
                ++warn;
                return "warn-" + (warn-1);
            // Any type without a case above gets "ERROR" and leaves every counter unchanged.
            default:
                return "ERROR";
        }
    }

    public static Integer getKick() {
        return kick;
    }

    public static Integer getMute() {
        return mute;
    }

    public static Integer getBan() {
        return ban;
    }

    public static Integer getWarn() {
        return warn;
    }

    public static Integer getTempmute() {
        return tempmute;
    }

    public static Integer getTempban() {
        return tempban;
    }
}
