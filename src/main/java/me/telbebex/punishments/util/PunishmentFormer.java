/*
 * Builds punishment objects from plain values by returning anonymous implementations whose getters
 * give back the captured arguments unchanged. The first overload yields a Punishment. The second
 * yields a TemporaryPunishment that also carries its expiration Time, which SavePunishment detects
 * with instanceof to store the expiration.
 */
package me.telbebex.punishments.util;

import me.telbebex.punishments.punishments.Punishment;
import me.telbebex.punishments.punishments.PunishmentType;
import me.telbebex.punishments.punishments.TemporaryPunishment;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public final class PunishmentFormer {

    private PunishmentFormer() {}

    public static Punishment createPunishment(final String id, final PunishmentType type, final CommandSender punisher, final OfflinePlayer punished, final String reason) {
        return new Punishment() {
            public String getPunishmentId() {
                return id;
            }

            public PunishmentType getPunishmentType() {
                return type;
            }

            public CommandSender getPunisher() {
                return punisher;
            }

            public OfflinePlayer getPunished() {
                return punished;
            }

            public String getReason() {
                return reason;
            }
        };
    }

    /**
     * Declared as Punishment, so callers must cast to TemporaryPunishment to reach
     * getExpirationTime.
     */
    public static Punishment createPunishment(final String id, final PunishmentType type, final CommandSender punisher, final OfflinePlayer punished, final String reason, final Time expiration) {
        return new TemporaryPunishment() {
            public String getPunishmentId() {
                return id;
            }

            public PunishmentType getPunishmentType() {
                return type;
            }

            public CommandSender getPunisher() {
                return punisher;
            }

            public OfflinePlayer getPunished() {
                return punished;
            }

            public String getReason() {
                return reason;
            }

            // Returns the Time object passed in, not a copy. Time is mutable, so a later add or
            // remove on it moves this expiration too.
            public Time getExpirationTime() {
                return expiration;
            }
        };
    }
}
