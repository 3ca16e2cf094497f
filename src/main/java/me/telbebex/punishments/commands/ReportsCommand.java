/*
 * Lists all stored reports when /reports is run with no arguments. It walks each reported name
 * under Reports and, for every reporter key beneath it, prints the stored reason. Any arguments at
 * all produce no output.
 */
package me.telbebex.punishments.commands;

import me.telbebex.punishments.util.FileHandler;
import me.telbebex.punishments.util.Message;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public class ReportsCommand implements CommandExecutor {

    private String prefix;
    private FileHandler reports;

    public ReportsCommand(String prefix, FileHandler reports) {
        this.prefix = prefix;
        this.reports = reports;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender.hasPermission("punishments.report.see")) {
            if (args.length == 0) {
                FileConfiguration config = reports.getConfig();
                sender.sendMessage(ChatColor.GREEN + "Here are all the reports");
                // This null check protects the chained section calls below when the file holds no
                // reports; an existing but empty section prints only the header.
                if (config.getConfigurationSection("Reports") != null) {
                    // Nested walk: outer keys are reported names and inner keys are reporter names
                    // whose value is the reason; the reporter's name itself is not printed.
                    config.getConfigurationSection("Reports").getKeys(false).forEach(player -> config
                            .getConfigurationSection("Reports." + player).getKeys(false).forEach(report -> sender.sendMessage(prefix + ChatColor.WHITE + " " + player + ChatColor.GOLD + " was reported for " + ChatColor.RED + config.getString("Reports." + player + "." + report))));
                } else sender.sendMessage(ChatColor.GREEN + "There are no reports");
            }
        } else sender.sendMessage(Message.noPermission(prefix));
        return true;
    }
}
