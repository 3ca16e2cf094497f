/*
 * Kicks an online player and writes the kick directly into the history file. queue() fires a
 * PlayerPunishEvent. If it is not cancelled, queue() rebuilds the reason from the arguments,
 * broadcasts unless that reason ends in "-s", kicks the player, then sets four keys under
 * Punishments.<id> and saves. Unlike the other punishments it takes no store and does not call
 * SavePunishment.
 */
package me.telbebex.punishments.punishments;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.stream.Collectors;

import me.telbebex.punishments.events.PlayerPunishEvent;
import me.telbebex.punishments.util.FileHandler;
import me.telbebex.punishments.util.IDGenerator;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class Kick implements Punishment {
	
	/**
	 * Key root for history entries. Punisher, Punished, Reason and Time are written beneath
	 * Punishments.<id>.
	 */
	private static final String PUNISHMENTS = "Punishments.";
	
	private String id = IDGenerator.nextID(this);
	private String prefix;
	
	private CommandSender punisher;
	private Player punished;
	private String[] args;
	private FileHandler handler;

	private String reason;
	
	public Kick(String prefix, CommandSender punisher, Player punished, String[] args, FileHandler historyHandler)  {
		this.prefix = prefix;
		reason = Arrays.stream(args)
					   .skip(1)
					   .collect(Collectors.joining(" "))
					   .trim();
		this.punisher = punisher;
		this.punished = punished;
		this.args = args;
		this.handler = historyHandler;
	}

	@Override
	public String getPunishmentId() {
		return id;
	}
	
	@Override
	public PunishmentType getPunishmentType() {
		return PunishmentType.KICK;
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
	
	public void queue() {
		PlayerPunishEvent event = new PlayerPunishEvent(this, punisher, punished);
		Bukkit.getPluginManager().callEvent(event);
		if(!event.isCancelled()) {
			StringBuilder message = new StringBuilder();
			// Starts at index 1 to skip the first argument. Each word gets a trailing space, which
			// the trim below removes.
			for(int i = 1; i < args.length; i++) {
				message.append(args[i] + " ");
			}
			String sMessage = message.toString().trim();
			// In the silent case, "spam -s" becomes "spam " and then "spam" after the second trim.
			// Otherwise message keeps the untrimmed builder, so the kick text ends in a space.
			if(sMessage.endsWith("-s"))
				message = new StringBuilder(sMessage.substring(0, sMessage.length() - 2).trim());
			else 
				Bukkit.broadcastMessage(prefix + " " + ChatColor.GREEN + punisher.getName() + ChatColor.GREEN + " kicked " + ChatColor.GREEN + punished.getName() + ChatColor.GREEN + " for " + ChatColor.GREEN + ChatColor.translateAlternateColorCodes('&', sMessage.isEmpty() ? " no reason" : sMessage));
			// The kick screen shows only the reason, with & codes turned into colours and no
			// prefix. An empty reason gives an empty kick message.
			punished.kickPlayer(ChatColor.translateAlternateColorCodes('&', message.toString()));
			handler.getConfig().set(PUNISHMENTS + id + ".Punisher", getPunisher().getName());
			// Stored as the name followed by the UUID in parentheses.
			handler.getConfig().set(PUNISHMENTS + id + ".Punished", getPunished().getName() + " (" + getPunished().getUniqueId() + ")");
			handler.getConfig().set(PUNISHMENTS + id + ".Reason", ChatColor.stripColor(message.toString().trim()));
			// The hour uses HH, the 24-hour clock, as SavePunishment does.
			handler.getConfig().set(PUNISHMENTS + id + ".Time", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date()));
			// All four keys are set on the handler's config first, then saved together in this one
			// call.
			handler.save();
		}
	}
}
