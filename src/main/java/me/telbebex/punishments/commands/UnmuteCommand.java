/*
 * Handles the unmute command in the same order as unban: permission, argument count, name lookup,
 * then removal. It removes a permanent mute if one is present, or else a temporary mute, through
 * the shared store with the history handler passed along. Unlike unban, it also tells the target
 * directly when they are online. Every path returns true, so the server's own usage message is
 * never shown.
 */
package me.telbebex.punishments.commands;

import java.util.List;

import me.telbebex.punishments.punishments.Punishment;
import me.telbebex.punishments.punishments.PunishmentType;
import me.telbebex.punishments.util.FileHandler;
import me.telbebex.punishments.util.Message;
import me.telbebex.punishments.util.PunishmentStore;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class UnmuteCommand implements CommandExecutor {

    private String prefix;
    private PunishmentStore punishmentStore;
    private FileHandler history;

    public UnmuteCommand(String prefix, PunishmentStore punishmentStore, FileHandler history) {
        this.prefix = prefix;
        this.punishmentStore = punishmentStore;
        this.history = history;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender.hasPermission("punishments.unmute")) {
            if (args.length == 0) {
                sender.sendMessage(ChatColor.WHITE + "Incorrect Usage! /unmute <Player>");
                return true;
            }
            OfflinePlayer player = Bukkit.getOfflinePlayer(args[0]);
            // The MUTE and TEMPMUTE checks both search this one returned list rather than reading
            // the store twice.
            List<Punishment> punishments = punishmentStore.getActivePunishments(player.getUniqueId());
            // A player with both MUTE and TEMPMUTE active has only the MUTE removed here, and a
            // second run removes the TEMPMUTE. The sender gets the same confirmation text either
            // way.
            if (punishments.stream().anyMatch((punishment -> punishment.getPunishmentType() == PunishmentType.MUTE))) {
                punishmentStore.removePunishment(player.getUniqueId(), PunishmentType.MUTE, history);
                sender.sendMessage(prefix + ChatColor.WHITE + " You unmuted " + ChatColor.GREEN + player.getName());
                // The cast to Player is reached only when the lookup reports the player online,
                // where the returned object is taken to be a live Player. An offline target gets
                // no notice, only the sender's confirmation.
                if (player.isOnline())
                    ((Player) player).sendMessage(Message.format(prefix, ChatColor.WHITE + "you have been unmuted."));
                return true;
            } else if (punishments.stream().anyMatch((punishment -> punishment.getPunishmentType() == PunishmentType.TEMPMUTE))) {
                punishmentStore.removePunishment(player.getUniqueId(), PunishmentType.TEMPMUTE, history);
                sender.sendMessage(prefix + ChatColor.WHITE + " You unmuted " + ChatColor.GREEN + player.getName());
                if (player.isOnline())
                    ((Player) player).sendMessage(Message.format(prefix, ChatColor.WHITE + "You have been unmuted."));
                return true;
            } else {
                sender.sendMessage(ChatColor.RED + "Error! " + player.getName() + " is not muted!");
            }
        } else {
            sender.sendMessage(Message.noPermission(prefix));
        }

        return true;
    }
}
