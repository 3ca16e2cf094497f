/*
 * Carries out a permanent ban. The constructor only stores its inputs and the parsed reason, so
 * nothing happens until queue() is called. queue() fires a PlayerPunishEvent first. If no listener
 * cancels it, queue() announces the ban unless the reason is silent, kicks the target if online,
 * and hands this object, the history handler and the store to SavePunishment.
 */
package me.telbebex.punishments.punishments;

import java.util.Arrays;
import java.util.stream.Collectors;

import me.telbebex.punishments.events.PlayerPunishEvent;
import me.telbebex.punishments.util.FileHandler;
import me.telbebex.punishments.util.IDGenerator;
import me.telbebex.punishments.util.Message;
import me.telbebex.punishments.util.PunishmentStore;
import me.telbebex.punishments.util.SavePunishment;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class Ban implements Punishment {
	
	/**
	 * Drawn once per instance by the field initializer, before the constructor body runs, so every
	 * getter returns the same id.
	 */
	private String id = IDGenerator.nextID(this);
	private String prefix;

	private String reason;
	private CommandSender punisher;
	private OfflinePlayer punished;
	private String[] args;
	private FileHandler handler;
	private PunishmentStore store;
	
	public Ban(String prefix, CommandSender punisher, OfflinePlayer punished, String[] args, FileHandler historyHandler, PunishmentStore store) {
		this.prefix = prefix;
		// Skips the first argument and joins the rest with single spaces. For example,
		// {"target","griefing","-s"} gives "griefing -s", so getReason() keeps any silent flag.
		reason = Arrays.stream(args)
					   .skip(1)
					   .collect(Collectors.joining(" "))
					   .trim();
		this.punisher = punisher;
		this.punished = punished;
		this.args = args;
		this.handler = historyHandler;
		this.store = store;
	}
	
	@Override
	public String getPunishmentId() {
		return id;
	}
	
	@Override
	public PunishmentType getPunishmentType() {
		return PunishmentType.BAN;
	}
	
	@Override
	public CommandSender getPunisher() {
		return punisher;
	}

	@Override
	public String getReason() {
		return reason;
	}

	@Override
	public OfflinePlayer getPunished() {
		return punished;
	}
	
	public final void queue() {
		PlayerPunishEvent event = new PlayerPunishEvent(this, punisher, punished);
		Bukkit.getPluginManager().callEvent(event);
		// A cancelled event skips everything below, including the save.
		if(!event.isCancelled()) {
			String message = Message.formReason(args);
			// A trailing "-s" makes the ban silent, so no broadcast is sent. Only that flag is
			// removed from the text.
			if(message.endsWith("-s"))
				message = message.substring(0, message.length() - 2);
			else
				Bukkit.broadcastMessage(prefix + " " + ChatColor.GREEN + punisher.getName() + ChatColor.GREEN + " banned " + ChatColor.GREEN + punished.getName() + ChatColor.GREEN + " for " + ChatColor.translateAlternateColorCodes('&', message.isEmpty() ? "no reason" : message));
			// The cast to Player is done only after isOnline() returns true. An offline target is
			// only saved.
			if(punished.isOnline())
				((Player) punished).kickPlayer(prefix + " " + ChatColor.GREEN + punisher.getName() + ChatColor.GREEN + " banned you for " + ChatColor.GREEN + ChatColor.translateAlternateColorCodes('&', message.isEmpty() ? " no reason" : message));
			// Runs after the kick, so an online target is already gone when saving starts.
			SavePunishment.savePunishment(this, handler, store);
		}
	}
}
