/*
 * Handles /ban. It checks the sender's permission and the arguments, and refuses names that have
 * never joined. It also refuses online players who hold the exempt permission. Otherwise it hands
 * the target, the full argument array, the history file and the shared store to a Ban and queues
 * it.
 */
package me.telbebex.punishments.commands;

import me.telbebex.punishments.punishments.Ban;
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

public class BanCommand implements CommandExecutor {

    private String prefix;
    private FileHandler history;
    private PunishmentStore store;

    public BanCommand(String prefix, FileHandler history, PunishmentStore store) {
        this.prefix = prefix;
        this.history = history;
        this.store = store;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender.hasPermission("punishments.ban")) {
            if (args.length == 0) {
                sender.sendMessage(prefix + ChatColor.WHITE + " Incorrect usage! /ban <Player> [<Reason>...]");
                return true;
            }

            // Lookup by name only; the played-before test below stops an unknown name before
            // anything is built.
            OfflinePlayer player = Bukkit.getOfflinePlayer(args[0]);
            if (!new CheckPlayer(player).hasPlayedBefore()) {
                sender.sendMessage(prefix + ChatColor.WHITE + " Error! " + args[0] + " has never played before!");
                return true;
            }

            // Exemption is only tested for online players, because the permission check needs a
            // Player. The cast depends on the lookup returning that Player while they are online,
            // and an offline player skips this test entirely.
            if (new CheckPlayer(player).isOnline())
                if (((Player) player).hasPermission("punishments.ban.exempt")) {
                    sender.sendMessage(prefix + ChatColor.WHITE + " This player cannot be banned.");
                    return true;
                }

            // The whole args array, target name at index 0 included, is passed on to Ban.
            new Ban(prefix, sender, player, args, history, store).queue();
        } else sender.sendMessage(Message.noPermission(prefix));
        return true;
    }
}
