/*
 * Handles /kick for players who are on the server. After the permission and argument checks, it
 * looks the name up among online players. It stops if CheckPlayer.fullCheck returns true or the
 * target holds the kick exempt permission. Otherwise it queues a Kick that records to the history
 * file; no PunishmentStore is involved.
 */
package me.telbebex.punishments.commands;

import me.telbebex.punishments.punishments.Kick;
import me.telbebex.punishments.punishments.PunishmentType;
import me.telbebex.punishments.util.CheckPlayer;
import me.telbebex.punishments.util.FileHandler;
import me.telbebex.punishments.util.Message;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class KickCommand implements CommandExecutor {

    private String prefix;
    private FileHandler history;

    public KickCommand(String prefix, FileHandler history) {
        this.prefix = prefix;
        this.history = history;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender.hasPermission("punishments.kick")) {
            if (args.length == 0) {
                sender.sendMessage(prefix + ChatColor.WHITE + " Incorrect usage! /kick <Player> [<Reason>...]");
                return true;
            }

            // Bukkit.getPlayer only matches online players, so a name that is not online gives
            // null here.
            Player player = Bukkit.getPlayer(args[0]);

            if (new CheckPlayer(player).fullCheck()) {
                sender.sendMessage(Message.format(prefix, ChatColor.WHITE + "Error! " + args[0] + " is not online!"));
                return true;
            }

            // Relies on the check above having dealt with a player that is not online.
            if (player.hasPermission("punishments.kick.exempt")) {
                sender.sendMessage(Message.exempt(prefix, PunishmentType.KICK));
                return true;
            }

            // The complete args array, with the target name at index 0, is handed to Kick.
            new Kick(prefix, sender, player, args, history).queue();
        } else sender.sendMessage(Message.noPermission(prefix));
        return true;
    }
}
