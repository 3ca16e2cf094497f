/*
 * Blocks chat from muted players. On each message it reads the sender's active punishments from
 * the shared store and cancels the message with a notice if a permanent mute is found, or else an
 * unexpired temporary mute. A temporary mute found to have expired is removed from the store, with
 * the history handler passed along, and that message goes through. Players with the mute exempt
 * permission are never blocked. The private helpers pick the first punishment of a type and
 * compare times.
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
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatEvent implements Listener {

    private String prefix;
    private PunishmentStore store;
    private FileHandler history;

    public ChatEvent(String prefix, PunishmentStore store, FileHandler history) {
        this.prefix = prefix;
        this.store = store;
        this.history = history;
    }

    /**
     * Runs at LOWEST and skips events that are already cancelled, so a muted message is cancelled
     * before any other listener handles it. This handler runs on the async chat thread, not the
     * main server thread.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    private void onChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();
        // Returning here for players with nothing active skips the permission check and list
        // building.
        if (store.getActivePunishments(uuid).isEmpty())
            return;
        if (player.hasPermission("punishments.mute.exempt"))
            return;

        List<Punishment> activePunishments = store.getActivePunishments(uuid);
        List<PunishmentType> playerPunishments = activePunishments.stream().map(Punishment::getPunishmentType).collect(Collectors.toList());
        // MUTE is tested before TEMPMUTE, so a player holding both sees the permanent mute notice.
        if (hasMatch(playerPunishments, PunishmentType.MUTE)) {
            Punishment mute = getPunishment(activePunishments, PunishmentType.MUTE);
            if (mute == null)
                return;
            player.sendMessage(Message.format(prefix,
                    ChatColor.WHITE + "You are currently muted for " + ChatColor.GREEN + Message.formatRegular(mute)));
            event.setCancelled(true);
        } else if (hasMatch(playerPunishments, PunishmentType.TEMPMUTE)) {
            TemporaryPunishment tempmute = (TemporaryPunishment) getPunishment(activePunishments, PunishmentType.TEMPMUTE);
            if (tempmute == null)
                return;
            // Expiry is detected when the player chats. An expired temporary mute is removed here
            // and this message is let through uncancelled.
            if (hasExpired(tempmute.getExpirationTime())) {
                store.removePunishment(uuid, PunishmentType.TEMPMUTE, history);
                return;
            }
            player.sendMessage(Message.formatTemp(prefix, tempmute));
            event.setCancelled(true);
        }
    }

    /**
     * Expiry is inclusive: with an expiration value of 5000, a current value of 5000 counts as
     * expired and 4999 does not.
     */
    private boolean hasExpired(Time expiration) {
        if (Time.now().getCurrentTime() >= expiration.getCurrentTime())
            return true;
        return false;
    }

    /**
     * Returns the first active punishment of the given type in list order, or null when none has
     * that type.
     */
    private Punishment getPunishment(List<Punishment> active, PunishmentType type) {
        if (hasMatch(active.stream().map(Punishment::getPunishmentType).collect(Collectors.toList()), type)) {
            return active.stream().filter((punishment -> punishment.getPunishmentType() == type)).collect(Collectors.toList()).get(0);
        }
        return null;
    }

    private boolean hasMatch(List<PunishmentType> list, PunishmentType type) {
        return list.stream().anyMatch((t) -> t == type);
    }
}
