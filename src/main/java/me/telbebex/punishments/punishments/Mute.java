/*
 * Carries out a permanent mute. queue() fires a PlayerPunishEvent, and only an uncancelled event
 * leads to the rest. It broadcasts unless the reason ends in "-s", messages the target if online,
 * then passes this object, the history handler and the store to SavePunishment. Nothing here stops
 * a muted player from chatting; this class only announces and records the mute.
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

public final class Mute implements Punishment {
	
	/**
	 * Assigned by the field initializer before the constructor body, once per instance.
	 */
	private String id = IDGenerator.nextID(this);
	private String prefix;
	private String reason;
	private CommandSender punisher;
	private OfflinePlayer punished;
	private String[] args;
	private FileHandler handler;
	private PunishmentStore store;
	
	public Mute(String prefix, CommandSender punisher, OfflinePlayer punished, String[] args, FileHandler historyHandler, PunishmentStore store) {
		this.prefix = prefix;
		// Skips the first argument. The stored reason keeps a trailing "-s", because only queue()
		// strips it, and only from a local copy.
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
		return PunishmentType.MUTE;
	}
	
	@Override
	public CommandSender getPunisher() {
		return punisher;
	}

	@Override
	public OfflinePlayer getPunished() {
		return punished;
	}

	@Override
	public String getReason() {
		return reason;
	}
	
	public final void queue() {
		PlayerPunishEvent event = new PlayerPunishEvent(this, punisher, punished);
		Bukkit.getPluginManager().callEvent(event);
		// If a listener cancels, the mute is neither announced nor saved.
		if(!event.isCancelled()) {
			String message = Message.formReason(args);
			// A trailing "-s" suppresses the broadcast. Only that flag is removed from the message.
			if(message.endsWith("-s"))
				message = message.substring(0, message.length() - 2);
			else
				Bukkit.broadcastMessage(prefix + " " + ChatColor.GREEN + punisher.getName() + ChatColor.GREEN + " muted " + ChatColor.GREEN + punished.getName() + ChatColor.GREEN + " for " + ChatColor.translateAlternateColorCodes('&', message.isEmpty() ? "no reason" : message));
			// Online targets get a chat message rather than a kick. The cast runs only after
			// isOnline() is true.
			if(punished.isOnline())
				((Player) punished).sendMessage(prefix + " " + ChatColor.GREEN + punisher.getName() + ChatColor.GREEN + " muted you for " + ChatColor.GREEN + ChatColor.translateAlternateColorCodes('&', message.isEmpty() ? "no reason" : message));
			// Saving comes last, after both messages.
			SavePunishment.savePunishment(this, handler, store);
		}
	}
}
