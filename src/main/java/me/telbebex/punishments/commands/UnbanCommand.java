/*
 * Handles the unban command. It checks the sender's permission, resolves the named player and
 * reads their active punishments from the shared store. It then lifts a permanent ban if one
 * exists, or else a temporary ban. The store and history handler come from the constructor, and
 * the history handler is passed through to the store on removal. Every path returns true, so the
 * server never prints the command's usage line itself.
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

public class UnbanCommand implements CommandExecutor {

    private String prefix;
    private PunishmentStore punishmentStore;
    private FileHandler history;

    public UnbanCommand(String prefix, PunishmentStore punishmentStore, FileHandler history) {
        this.prefix = prefix;
        this.punishmentStore = punishmentStore;
        this.history = history;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender.hasPermission("punishments.unban")) {
            if (args.length == 0) {
                sender.sendMessage(ChatColor.WHITE + "Incorrect Usage! /unban <Player>");
                return true;
            }
            // The name is not checked against players who have joined before; whatever UUID Bukkit
            // returns for it is used for the store lookup.
            OfflinePlayer player = Bukkit.getOfflinePlayer(args[0]);
            // Both checks below search this same returned list, so only one store read is made per
            // command.
            List<Punishment> punishments = punishmentStore.getActivePunishments(player.getUniqueId());
            // BAN is checked before TEMPBAN. A player holding both loses only the permanent ban on
            // this call and needs a second unban to lift the temporary one.
            if (punishments.stream().anyMatch((punishment) -> punishment.getPunishmentType() == PunishmentType.BAN)) {
                punishmentStore.removePunishment(player.getUniqueId(), PunishmentType.BAN, history);
                sender.sendMessage(prefix + ChatColor.WHITE + " You unbanned " + ChatColor.GREEN + player.getName());
                return true;
            } else if (punishments.stream().anyMatch((punishment) -> punishment.getPunishmentType() == PunishmentType.TEMPBAN)) {
                punishmentStore.removePunishment(player.getUniqueId(), PunishmentType.TEMPBAN, history);
                sender.sendMessage(prefix + ChatColor.WHITE + " You unbanned " + ChatColor.GREEN + player.getName());
                return true;
            } else {
                sender.sendMessage(ChatColor.WHITE + "Error! " + player.getName() + " is not banned!");
            }
        } else {
            sender.sendMessage(Message.noPermission(prefix));
        }

        return true;
    }
}
