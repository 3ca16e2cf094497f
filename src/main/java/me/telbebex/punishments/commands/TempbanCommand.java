/*
 * Handles /tempban. After the permission and usage checks, it resolves the name to an
 * OfflinePlayer and turns the duration argument into a Time through TimeParser. It then queues a
 * TempBan carrying the target, the duration, the full arguments, the history file and the shared
 * store.
 */
package me.telbebex.punishments.commands;

import me.telbebex.punishments.punishments.TempBan;
import me.telbebex.punishments.util.FileHandler;
import me.telbebex.punishments.util.Message;
import me.telbebex.punishments.util.PunishmentStore;
import me.telbebex.punishments.util.Time;
import me.telbebex.punishments.util.TimeParser;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class TempbanCommand implements CommandExecutor {

    private String prefix;
    private PunishmentStore punishmentStore;
    private FileHandler history;

    public TempbanCommand(String prefix, PunishmentStore punishmentStore, FileHandler history) {
        this.prefix = prefix;
        this.punishmentStore = punishmentStore;
        this.history = history;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender.hasPermission("punishments.tempban")) {
            // Needs at least the player and the duration; reason words are optional.
            if (args.length < 2) {
                sender.sendMessage(prefix + ChatColor.WHITE + " Incorrect usage! /tempban <Player> <Duration> [<Reason>...]");
                return true;
            }

            // The name is resolved to an OfflinePlayer here, and this method runs no further
            // checks on the target.
            OfflinePlayer player = Bukkit.getOfflinePlayer(args[0]);
            // The duration text is converted to milliseconds before building the Time value.
            Time duration = new Time(TimeParser.toMillis(args[1]));

            // args still includes the name and the duration at indexes 0 and 1 when passed to
            // TempBan.
            new TempBan(prefix, sender, player, duration, args, history, punishmentStore).queue();
        } else sender.sendMessage(Message.noPermission(prefix));
        return true;
    }
}
