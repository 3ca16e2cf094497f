/*
 * Serves /history. It collects every entry in the history file's Punishments section whose
 * punished UUID matches the named player and formats each as a coloured line. It then sends them
 * five per page under a header that shows the page and the total. isValid, addPunishments,
 * compareUUID and format run in that order, and nothing is written back to the file.
 */
package me.telbebex.punishments.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.telbebex.punishments.util.FileHandler;
import me.telbebex.punishments.util.Message;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;

public class HistoryCommand implements CommandExecutor {

    private String prefix;
    private FileHandler history;

    public HistoryCommand(String prefix, FileHandler history) {
        this.prefix = prefix;
        this.history = history;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender.hasPermission("punishments.history")) {
            if (args.length == 0) {
                sender.sendMessage(prefix + ChatColor.WHITE + " Incorrect usage! /history <Player> [<Page>]");
                return true;
            }

            // Defaults to the first page when no page argument is given.
            int page = 1;

            if (args.length >= 2) {
                try {
                    page = Integer.parseInt(args[1]);
                    // Page zero or below is refused as a number that is no page.
                    if (page < 1)
                        throw new NumberFormatException(args[1]);
                } catch (Exception e) {
                    // Reached both for a non-number such as "abc" and for a parsed value below 1.
                    sender.sendMessage(ChatColor.WHITE + args[1] + " is not a valid page number!");
                    return true;
                }
            }

            List<String> punishments = new ArrayList<>();
            // No played-before check: any name resolves to a UUID, and a name with no entries ends
            // in the not-punished message.
            OfflinePlayer player = Bukkit.getOfflinePlayer(args[0]);
            UUID uuid = player.getUniqueId();

            ConfigurationSection punishmentSection = history.getConfig().getConfigurationSection("Punishments");
            // The list is still empty at this point, so the XOR reduces to section != null, and a
            // file without a Punishments section skips the scan.
            if (isValid(punishmentSection, punishments))
                addPunishments(punishmentSection, uuid, punishments);

            if (punishments.isEmpty()) {
                sender.sendMessage(prefix + ChatColor.WHITE + " That player has not been punished!");
                return true;
            }

            // Five entries a page, rounded up: 5 entries give 1 page, 6 give 2.
            int max = (punishments.size() + 4) / 5;

            // The next-page hint appears while a later page exists.
            if (page < max) {
                sender.sendMessage(prefix + ChatColor.GOLD + " " + player.getName() + "'s history (" + page + "/" + max + ") " + ChatColor.GREEN + "\nType /history " + player.getName() + " " + (page + 1) + " to view the next page ");
            } else {
                sender.sendMessage(prefix + ChatColor.GOLD + " " + player.getName() + "'s history (" + page + "/" + max + ")");
            }

            // With 12 entries, page 2 skips 5 and prints entries 6 to 10; a page past the last
            // skips everything and prints only the header.
            punishments.stream().skip((page - 1) * 5L).limit(5L).forEach(sender::sendMessage);
        } else sender.sendMessage(Message.noPermission(prefix));
        return true;
    }

    /**
     * True when exactly one of the two holds: the section exists, or the list already has entries.
     */
    private boolean isValid(Object section, List<?> list) {
        return section != null ^ !list.isEmpty();
    }

    /**
     * UUID.fromString throws IllegalArgumentException when the text is not in UUID form.
     */
    private boolean compareUUID(String uuidText, UUID target) {
        return UUID.fromString(uuidText).equals(target);
    }

    private String format(String punisher, String punished, String reason, String time, String type) {
        return ChatColor.GREEN + punished + ChatColor.WHITE + " got a " + ChatColor.GREEN + type + ChatColor.WHITE + " from " + ChatColor.GREEN + punisher + ChatColor.WHITE + " for " + ChatColor.GREEN + (reason.isEmpty() ? "no reason" : reason) + ChatColor.WHITE + " on " + ChatColor.GREEN + time;
    }

    /**
     * Scans every top-level key of the section, reading Punished, Punisher, Reason and Time from
     * each child. Matching entries are appended to the given list in key order, and the same list
     * is returned.
     */
    private List<String> addPunishments(ConfigurationSection punishmentSection, UUID uuid, List<String> list) {
        punishmentSection.getKeys(false).forEach(key -> {
            ConfigurationSection section = punishmentSection.getConfigurationSection(key);

            // "Punished" is stored as "<name> (<uuid>)"
            String punished = section.getString("Punished").split(" ")[0];
            // For "Steve (<uuid>)", index 0 gives Steve and index 1 has both parentheses removed,
            // leaving bare UUID text.
            String punishedUUID = section.getString("Punished").split(" ")[1].replaceAll("[(]", "").replaceAll("[)]", "");
            if (compareUUID(punishedUUID, uuid)) {
                String punisher = section.getString("Punisher");
                String reason = section.getString("Reason");
                String time = section.getString("Time");
                // The type shown is the key text before the first hyphen, so a key such as Mute-4
                // displays as Mute.
                String type = key.split("-")[0];

                list.add(format(punisher, punished, reason, time, type));
            }
        });
        return list;
    }
}
