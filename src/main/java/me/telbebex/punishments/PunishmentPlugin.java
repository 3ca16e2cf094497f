/*
 * Boots the punishment plugin. On enable it copies the default config and reads the chat prefix.
 * It then opens the history and reports YAML files and loads stored punishments from history.
 * After that it hands one shared prefix, history file, reports file and PunishmentStore to every
 * command executor and event listener, so all of them read and write the same objects. On disable
 * it writes the IDGenerator counters back into config.yml so numbering continues after a restart.
 */
package me.telbebex.punishments;

import java.io.File;

import me.telbebex.punishments.commands.BanCommand;
import me.telbebex.punishments.commands.CoreCommand;
import me.telbebex.punishments.commands.HistoryCommand;
import me.telbebex.punishments.commands.KickCommand;
import me.telbebex.punishments.commands.MuteCommand;
import me.telbebex.punishments.commands.ReportCommand;
import me.telbebex.punishments.commands.ReportsCommand;
import me.telbebex.punishments.commands.TempbanCommand;
import me.telbebex.punishments.commands.TempmuteCommand;
import me.telbebex.punishments.commands.UnbanCommand;
import me.telbebex.punishments.commands.UnmuteCommand;
import me.telbebex.punishments.commands.WarnCommand;
import me.telbebex.punishments.events.ChatEvent;
import me.telbebex.punishments.events.ConnectEvent;
import me.telbebex.punishments.util.FileHandler;
import me.telbebex.punishments.util.IDGenerator;
import me.telbebex.punishments.util.Message;
import me.telbebex.punishments.util.PunishmentStore;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class PunishmentPlugin extends JavaPlugin {

    /**
     * Chat prefix with its '&' colour codes already translated; commands and listeners prepend it
     * to player-facing messages.
     */
    private String prefix;
    private FileHandler history;
    private FileHandler reports;
    /**
     * A single instance shared by both listeners and by the mute, unmute, ban, unban, warn and
     * temporary commands; it is created in setValues and filled from history in init.
     */
    private PunishmentStore punishmentStore;

    @Override
    public void onEnable() {
        super.onEnable();

        // The false flag keeps an existing config.yml, so the bundled copy is written only when
        // none exists and server edits survive restarts.
        saveResource("config.yml", false);

        init();
    }

    /**
     * The order matters. setValues runs first because the prefix and store it creates are passed
     * to listeners and commands. createFiles must come before registerEvents, the store load and
     * registerCommands, since all of them take the history handle. The store is filled before any
     * command that writes to it is registered.
     */
    private void init() {
        setValues();
        createFiles();
        registerEvents();
        // Seeds IDGenerator from the loaded config; saveValues later writes its counters back
        // under the Values section.
        IDGenerator.setupValues(getConfig());
        punishmentStore.load(history);
        registerCommands();
    }

    private void createFiles() {
        history = new FileHandler(new File(getDataFolder(), "history.yml"));
        history.create(); // Create file.

        reports = new FileHandler(new File(getDataFolder(), "reports.yml"));
        reports.create();
    }

    private void registerCommands() {
        getCommand("history").setExecutor(new HistoryCommand(getPrefix(), getHistory()));
        getCommand("kick").setExecutor(new KickCommand(getPrefix(), getHistory()));
        getCommand("mute").setExecutor(new MuteCommand(getPrefix(), getHistory(), getPunishmentStore()));
        getCommand("unmute").setExecutor(new UnmuteCommand(getPrefix(), getPunishmentStore(), getHistory()));
        getCommand("ban").setExecutor(new BanCommand(getPrefix(), getHistory(), getPunishmentStore()));
        getCommand("warn").setExecutor(new WarnCommand(getPrefix(), getHistory(), getPunishmentStore()));
        getCommand("unban").setExecutor(new UnbanCommand(getPrefix(), getPunishmentStore(), getHistory()));
        getCommand("tempmute").setExecutor(new TempmuteCommand(getPrefix(), getPunishmentStore(), getHistory()));
        getCommand("tempban").setExecutor(new TempbanCommand(getPrefix(), getPunishmentStore(), getHistory()));
        getCommand("report").setExecutor(new ReportCommand(getPrefix(), getReports()));
        getCommand("reports").setExecutor(new ReportsCommand(getPrefix(), getReports()));
        getCommand("core").setExecutor(new CoreCommand(this));
    }

    private void registerEvents() {
        Bukkit.getPluginManager().registerEvents(new ChatEvent(getPrefix(), getPunishmentStore(), getHistory()), this);
        Bukkit.getPluginManager().registerEvents(new ConnectEvent(getPrefix(), getPunishmentStore(), getHistory()), this);
    }

    private void setValues() {
        // Options.Prefix with '&' codes turned into Bukkit colour codes, so '&6' in the config
        // becomes gold text in chat.
        prefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString("Options.Prefix"));
        punishmentStore = new PunishmentStore();

        Message.setConfig(getConfig());
    }

    /**
     * Copies each IDGenerator counter into the Values section and saves config.yml, so the
     * counters carry over to the next start.
     */
    private void saveValues() {
        getConfig().set("Values.Kick-ID", IDGenerator.getKick());
        getConfig().set("Values.Mute-ID", IDGenerator.getMute());
        getConfig().set("Values.Ban-ID", IDGenerator.getBan());
        getConfig().set("Values.Warn-ID", IDGenerator.getWarn());
        getConfig().set("Values.TempMute-ID", IDGenerator.getTempmute());
        getConfig().set("Values.TempbanCommand-ID", IDGenerator.getTempban());
        saveConfig();
    }

    @Override
    public void onDisable() {
        super.onDisable();

        saveValues();
    }

    private FileHandler getHistory() {
        return history;
    }

    private FileHandler getReports() {
        return reports;
    }

    private String getPrefix() {
        return prefix;
    }

    private PunishmentStore getPunishmentStore() {
        return punishmentStore;
    }
}
