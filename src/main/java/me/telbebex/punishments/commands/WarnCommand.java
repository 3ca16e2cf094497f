/*
 * Checks a warn request and hands it off. The sender needs permission and must give a player name,
 * and the named player must have joined before. An online player holding the exempt permission is
 * refused. Only after every check passes is a Warn built from the sender, target, raw arguments,
 * history handler and store, and queued.
 */
package me.telbebex.punishments.commands;

import me.telbebex.punishments.punishments.PunishmentType;
import me.telbebex.punishments.punishments.Warn;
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

public class WarnCommand implements CommandExecutor {

    private String prefix;
    private FileHandler history;
    private PunishmentStore store;

    public WarnCommand(String prefix, FileHandler history, PunishmentStore store) {
        this.prefix = prefix;
        this.history = history;
        this.store = store;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender.hasPermission("punishments.warn")) {
            if (args.length == 0) {
                sender.sendMessage(prefix + ChatColor.WHITE + " Incorrect usage! /warn <Player> [<Reason>...]");
                return true;
            }
            OfflinePlayer player = Bukkit.getOfflinePlayer(args[0]);
            if (!new CheckPlayer(player).hasPlayedBefore()) {
                sender.sendMessage(Message.format(prefix, ChatColor.WHITE + "Error! " + args[0] + " has not played before!"));
                return true;
            }
            // The exempt check applies only while the target is online, since permissions are read
            // from the live Player. An offline target with the exempt node passes this check.
            if (new CheckPlayer(player).isOnline() && ((Player) player).hasPermission("punishments.warn.exempt")) {
                sender.sendMessage(Message.exempt(prefix, PunishmentType.WARN));
                return true;
            }

            // The whole args array is passed on, including the player name at index 0, so any
            // reason text starts at index 1.
            new Warn(prefix, sender, player, args, history, store).queue();
        } else {
            sender.sendMessage(Message.noPermission(prefix));
        }

        return true;
    }
}
