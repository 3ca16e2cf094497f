/*
 * Wraps one possibly null OfflinePlayer and answers null, online and played-before checks on it;
 * fullCheck combines all three and returns true when any of them fails.
 */
package me.telbebex.punishments.util;

import org.bukkit.OfflinePlayer;

public class CheckPlayer {

    private OfflinePlayer player;

    public CheckPlayer(OfflinePlayer player) {
        this.player = player;
    }

    public boolean isNull() {
        if (this.player == null) {
            return true;
        }

        return false;
    }

    /**
     * Needs a non-null player, so call isNull first.
     */
    public boolean isOnline() {
        return this.player.isOnline();
    }

    public boolean hasPlayedBefore() {
        return this.player.hasPlayedBefore();
    }

    public boolean fullCheck() {
        if (this.player != null && this.player.isOnline()
                && this.player.hasPlayedBefore()) {
            return false;
        }

        return true;
    }

}
