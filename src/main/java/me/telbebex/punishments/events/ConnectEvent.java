/*
 * Refuses logins from banned players. At login it reads the player's active punishments from the
 * shared store. Unless the player has the ban exempt permission, it marks the login as banned with
 * a kick message, either for a permanent ban or for a temporary ban that has not yet expired. An
 * expired temporary ban is removed from the store with the history handler passed along, and the
 * login is left unchanged.
 */
package me.telbebex.punishments.events;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import me.telbebex.punishments.punishments.Punishment;
import me.telbebex.punishments.punishments.PunishmentType;
import me.telbebex.punishments.punishments.TemporaryPunishment;
import me.telbebex.punishments.util.FileHandler;
import me.telbebex.punishments.util.Message;
import me.telbebex.punishments.util.PunishmentStore;
import me.telbebex.punishments.util.Time;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

public class ConnectEvent implements Listener {

    private String prefix;
    private PunishmentStore store;
    private FileHandler history;

    public ConnectEvent(String prefix, PunishmentStore store, FileHandler history) {
        this.prefix = prefix;
        this.store = store;
        this.history = history;
    }

    /**
     * At HIGH priority, listeners registered at HIGHEST or MONITOR run afterwards and see the
     * banned result set here.
     */
    @EventHandler(priority = EventPriority.HIGH)
    private void onConnect(PlayerLoginEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();
        if (store.getActivePunishments(uuid).isEmpty())
            return;
        if (player.hasPermission("punishments.ban.exempt"))
            return;
        List<Punishment> activePunishments = store.getActivePunishments(uuid);
        List<PunishmentType> playerPunishments = activePunishments.stream().map(Punishment::getPunishmentType).collect(Collectors.toList());
        // Permanent bans take precedence, so a player holding both BAN and TEMPBAN gets the
        // permanent ban message.
        if (hasMatch(playerPunishments, PunishmentType.BAN)) {
            Punishment ban = getPunishment(activePunishments, PunishmentType.BAN);
            if (ban == null)
                return;
            event.setResult(PlayerLoginEvent.Result.KICK_BANNED);
            event.setKickMessage(Message.format(prefix,
                    ChatColor.WHITE + "You are currently banned for " + ChatColor.GREEN + Message.formatRegular(ban)));
        } else if (hasMatch(playerPunishments, PunishmentType.TEMPBAN)) {
            TemporaryPunishment tempban = (TemporaryPunishment) getPunishment(activePunishments, PunishmentType.TEMPBAN);
            if (tempban == null)
                return;
            // An expired temporary ban is removed and the method returns without setting a result,
            // so the login proceeds.
            if (hasExpired(tempban.getExpirationTime())) {
                store.removePunishment(uuid, PunishmentType.TEMPBAN, history);
                return;
            }
            event.setResult(PlayerLoginEvent.Result.KICK_BANNED);
            event.setKickMessage(Message.formatTemp(prefix, tempban));
        }
    }

    /**
     * The comparison is inclusive: an expiration equal to the current time already counts as
     * expired, so the player is let in.
     */
    private boolean hasExpired(Time expiration) {
        if (Time.now().getCurrentTime() >= expiration.getCurrentTime())
            return true;
        return false;
    }

    /**
     * Returns the first punishment of the type in list order. Callers reach it only after hasMatch
     * found that type in the same list, so the filtered list is not empty.
     */
    private Punishment getPunishment(List<Punishment> active, PunishmentType type) {
        return active.stream().filter((punishment -> punishment.getPunishmentType() == type)).collect(Collectors.toList()).get(0);
    }

    private boolean hasMatch(List<PunishmentType> list, PunishmentType type) {
        return list.stream().anyMatch((t) -> t == type);
    }
}
