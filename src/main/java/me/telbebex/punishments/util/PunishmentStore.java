package me.telbebex.punishments.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import me.telbebex.punishments.punishments.Punishment;
import me.telbebex.punishments.punishments.PunishmentType;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;

/**
 * Maps each punished UUID to its active punishments. loadedPunishments holds every entry read
 * from history, expired or not.
 */
public class PunishmentStore {

    private Map<UUID, List<Punishment>> punishments;
    private List<Punishment> loadedPunishments;
    private FileHandler history;

    private final static String PUNISHMENTSTRING = "Punishments.";

    public PunishmentStore() {
        this.punishments = new HashMap<>();
        this.loadedPunishments = new ArrayList<>();
    }

    /**
     * The first entry goes into a fixed-size Arrays.asList list, which cannot be appended to.
     * Later additions therefore copy into a new ArrayList.
     */
    public void addPunishment(final UUID uuid, final Punishment punishment) {
        if (punishments.get(uuid) == null) {
            this.punishments.put(uuid, Arrays.asList(punishment));
        } else {
            List<Punishment> current = new ArrayList<>();
            current.addAll(punishments.get(uuid));
            current.add(punishment);
            this.punishments.put(uuid, current);
        }
    }

    /**
     * Marks every stored punishment of this type expired in history, saves, then drops them from
     * the active list. It does nothing if the player has none or history lacks a Punishments
     * section, and changes nothing if the player has no entry of this type.
     */
    public void removePunishment(final UUID uuid, final PunishmentType type, final FileHandler history) {
        if (punishments.containsKey(uuid)) {
            try {
                if (history == null) {
                    return;
                }
                if (history.getConfig() == null) {
                    return;
                }
                if (history.getConfig().getConfigurationSection(PUNISHMENTSTRING) == null) {
                    return;
                }
                // Parses the stored time with the same pattern SavePunishment writes, and writes it
                // back in that pattern. Appending "(Expired)" is what hasNotExpired looks for.
                SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                for (Punishment punishment : punishments.get(uuid).stream().filter(t -> t.getPunishmentType() == type).collect(Collectors.toList())) {
                    ConfigurationSection section = history.getConfig().getConfigurationSection(PUNISHMENTSTRING + punishment.getPunishmentId());
                    section.set("Time", format.format(format.parse(section.getString("Time"))) + " (Expired)");
                }
                history.save();
                // Reached only after the save. A parse failure skips the save and leaves the active
                // list unchanged.
                punishments.put(uuid, punishments.get(uuid).stream().filter(t -> t.getPunishmentType() != type).collect(Collectors.toList()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An unknown UUID gets a fresh empty list that is not stored in the map.
     */
    public List<Punishment> getActivePunishments(final UUID uuid) {
        return punishments.getOrDefault(uuid, new ArrayList<>());
    }

    /**
     * Sets history first, because hasNotExpired, called from order(), reads it.
     */
    public final void load(final FileHandler history) {
        this.history = history;
        ConfigurationSection punishmentSection = history.getConfig().getConfigurationSection("Punishments");
        if (punishmentSection == null) {
            return;
        }
        punishmentSection.getKeys(false).forEach(key -> {
            // Format: <TYPE>-<ID>
           PunishmentType type = PunishmentType.valueOf(key.split("-")[0].toUpperCase());
           ConfigurationSection section = punishmentSection.getConfigurationSection(key);
           String reason = section.getString("Reason");
           String punisher = section.getString("Punisher");
           OfflinePlayer punished = Bukkit.getOfflinePlayer(StringHandler.getUUID(section.getString("Punished")));// Format Name (UUID)
           String expiration = section.getString("Expiration");
           // "CONSOLE" maps to the console sender. Any other name gives the online player, or null
           // while that player is offline, since an offline player is no command sender.
           CommandSender sender = punisher.equals("CONSOLE") ? Bukkit.getConsoleSender() : Bukkit.getPlayer(punisher);
           Punishment punishment;
           if (expiration == null) {
               punishment = PunishmentFormer.createPunishment(key, type, sender, punished, reason);
           } else {
               // Format already: <Epoch Time>
               punishment = PunishmentFormer.createPunishment(key, type, sender, punished, reason, new Time(Long.parseLong(expiration)));
           }
           loadedPunishments.add(punishment);
        });
        order();
    }

    /**
     * Replaces each punished UUID's list with only its unexpired entries. A player whose entries
     * all expired gets an empty list.
     */
    private void order() {
        Set<UUID> activeUUIDs = new HashSet<>();
        loadedPunishments.stream().map(Punishment::getPunished).map(OfflinePlayer::getUniqueId).forEach(activeUUIDs::add);
        activeUUIDs.forEach(uuid -> {
            List<Punishment> holder = new ArrayList<>();
            List<Punishment> allPunishments = loadedPunishments.stream().filter(punishment -> punishment.getPunished().getUniqueId().equals(uuid)).collect(Collectors.toList());
            allPunishments.stream().filter(this::hasNotExpired).forEach(holder::add);
            punishments.put(uuid, holder);
        });
    }

    private boolean hasNotExpired(Punishment punishment) {
        // Every history entry needs a Time value. A missing one makes endsWith throw.
        return !history.getConfig().getString(PUNISHMENTSTRING + punishment.getPunishmentId() + ".Time").endsWith("(Expired)");
    }
}
