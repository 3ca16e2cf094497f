/*
 * Handles /report. It joins every argument after the target name into one reason and stores it in
 * the reports file under the target's name and the reporter's name, then saves the file.
 */
package me.telbebex.punishments.commands;

import java.util.Arrays;
import java.util.stream.Collectors;

import me.telbebex.punishments.util.FileHandler;
import me.telbebex.punishments.util.Message;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ReportCommand implements CommandExecutor {

    private String prefix;
    private FileHandler reports;

    public ReportCommand(String prefix, FileHandler reports) {
        this.prefix = prefix;
        this.reports = reports;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender.hasPermission("punishments.report")) {
            // At least two arguments are needed: the target and one reason word.
            if (args.length <= 1) {
                sender.sendMessage(prefix + ChatColor.WHITE + " Incorrect usage! /report <User> <Reason>...");
                return true;
            }

            // For "/report Steve spam  bot", skipping the name and joining gives "spam  bot"; trim
            // only removes outer spaces.
            String reason = Arrays.stream(args).skip(1).collect(Collectors.joining(" ")).trim();
            // The path is Reports.<target>.<reporter>, so a second report from the same sender
            // about the same target replaces the first.
            reports.getConfig().set("Reports." + Bukkit.getOfflinePlayer(args[0]).getName() + "." + sender.getName(), reason);
            sender.sendMessage(prefix + ChatColor.GREEN + " You successfully reported " + ChatColor.GOLD + Bukkit.getOfflinePlayer(args[0]).
                    getName());
            reports.save();
        } else sender.sendMessage(Message.noPermission(prefix));
        return true;
    }
}
