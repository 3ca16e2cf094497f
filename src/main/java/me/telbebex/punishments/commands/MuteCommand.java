/*
 * Handles /mute with the same flow as /ban: permission and usage checks, and a refusal for names
 * that have never joined. Online targets are then checked for the exempt permission. Finally a
 * Mute built from the full arguments, the history file and the shared store is queued.
 */
package me.telbebex.punishments.commands;

import me.telbebex.punishments.punishments.Mute;
import me.telbebex.punishments.punishments.PunishmentType;
import me.telbebex.punishments.util.CheckPlayer;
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

public class MuteCommand implements CommandExecutor {

    private String prefix;
    private FileHandler history;
    private PunishmentStore store;

    public MuteCommand(String prefix, FileHandler history, PunishmentStore store) {
        this.prefix = prefix;
        this.history = history;
        this.store = store;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender.hasPermission("punishments.mute")) {
            if (args.length == 0) {
                sender.sendMessage(prefix + ChatColor.WHITE + " Incorrect usage! /mute <Player> [<Reason>...]");
                return true;
            }

            // The offline lookup lets a player who is not on the server be muted, as long as they
            // have joined before.
            OfflinePlayer player = Bukkit.getOfflinePlayer(args[0]);
            if (!new CheckPlayer(player).hasPlayedBefore()) {
                sender.sendMessage(Message.format(prefix, ChatColor.WHITE + "Error! " + args[0] + " has not played before!"));
                return true;
            }

            // The exempt permission can only be tested on an online Player, so offline targets
            // skip it. The cast depends on the lookup returning the Player object while they are
            // online.
            if (new CheckPlayer(player).isOnline())
                if (((Player) player).hasPermission("punishments.mute.exempt")) {
                    sender.sendMessage(Message.exempt(prefix, PunishmentType.MUTE));
                    return true;
                }

            new Mute(prefix, sender, player, args, history, store).queue();
        } else sender.sendMessage(Message.noPermission(prefix));
        return true;
    }
}
