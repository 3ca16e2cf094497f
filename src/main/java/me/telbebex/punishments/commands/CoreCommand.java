/*
 * Answers /core with a fixed block of plugin information, sent line by line to a player. Console
 * senders get a refusal, and any other sender type gets no reply. The method always returns true,
 * so Bukkit never shows usage text.
 */
package me.telbebex.punishments.commands;

import me.telbebex.punishments.PunishmentPlugin;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class CoreCommand implements CommandExecutor {

    private PunishmentPlugin plugin;

    public CoreCommand(PunishmentPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandlabel, String[] args) {
        // Guards on the command name, although this executor is only registered for core.
        if (cmd.getName().equalsIgnoreCase("core")) {
            if (sender instanceof ConsoleCommandSender) {
                sender.sendMessage("§cYou cannot use this command in console");
            } else if (sender instanceof Player) {
                Player p = (Player) sender;
                p.sendMessage("");
                p.sendMessage("§8§m-------------------------");
                p.sendMessage("§6§lpPunishments §r§7» §bDeveloper: ExampleDev");
                p.sendMessage("§6§lVersion §r§7» §b1.1");
                p.sendMessage("§aContact me on discord §6exampledev#0000");
                p.sendMessage("§8§m-------------------------");
            }
        }
        return true;
    }
}
