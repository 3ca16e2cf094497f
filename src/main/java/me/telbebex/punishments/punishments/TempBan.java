/*
 * Carries out a time-limited ban. The constructor turns the given length into an absolute expiry
 * by adding Time.now(). queue() fires a PlayerPunishEvent. If it is not cancelled, queue()
 * broadcasts unless the reason ends in "-s", kicks an online target with the reason and the
 * remaining duration, and passes this object to SavePunishment with the history handler and store.
 * Unlike Ban it keeps no argument array, because the reason is fully parsed at construction.
 */
package me.telbebex.punishments.punishments;

import java.util.Arrays;
import java.util.stream.Collectors;

import me.telbebex.punishments.events.PlayerPunishEvent;
import me.telbebex.punishments.util.FileHandler;
import me.telbebex.punishments.util.IDGenerator;
import me.telbebex.punishments.util.PunishmentStore;
import me.telbebex.punishments.util.SavePunishment;
import me.telbebex.punishments.util.Time;
import me.telbebex.punishments.util.TimeParser;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class TempBan implements TemporaryPunishment {
	
	private String id = IDGenerator.nextID(this);
	private String prefix;
	private String reason;
	private CommandSender punisher;
	private OfflinePlayer punished;
	/**
	 * Holds the absolute expiry, not the length that was passed in.
	 */
	private Time expirationTime;
	private FileHandler handler;
	private PunishmentStore store;
	
	public TempBan(String prefix, CommandSender punisher, OfflinePlayer punished, Time expirationTime, final String[] args, FileHandler historyHandler, PunishmentStore store) {
		this.prefix = prefix;
		// Skips the first two arguments, so the reason starts at index 2. For example,
		// {"target","1d","hacking"} gives "hacking".
		reason = Arrays.stream(args)
		   	   .skip(2)
		   	   .collect(Collectors.joining(" "))
		   	   .trim();
		this.punisher = punisher;
		this.punished = punished;
		// Time.now() is read here, so the expiry counts from construction, not from queue().
		this.expirationTime = expirationTime.add(Time.now());
		this.handler = historyHandler;
		this.store = store;
	}
	
	@Override
	public String getPunishmentId() {
		return id;
	}
	
	@Override
	public PunishmentType getPunishmentType() {
		return PunishmentType.TEMPBAN;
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
	public Time getExpirationTime() {
		return expirationTime;
	}
	
	@Override
	public String getReason() {
		return reason;
	}
	
	public final void queue() {
		PlayerPunishEvent event = new PlayerPunishEvent(this, punisher, punished);
		Bukkit.getPluginManager().callEvent(event);
		if(!event.isCancelled()) {
			String tempbanReason = this.getReason();
			// Remaining time is expiry minus now. It is a little less than the requested length
			// when time passes between construction and queue(). Only the kick message uses it,
			// not the broadcast.
			String duration = TimeParser.format(this.getExpirationTime().getCurrentTime() - Time.now().getCurrentTime());
			// The "-s" flag is checked on the reason that was already parsed, and only the trailing
			// flag is removed.
			if(tempbanReason.endsWith("-s"))
				tempbanReason = tempbanReason.substring(0, tempbanReason.length() - 2);
			else
				Bukkit.broadcastMessage(prefix + " " + ChatColor.GREEN + punisher.getName() + ChatColor.GREEN + " tempbanned " + ChatColor.GREEN + punished.getName() + ChatColor.GREEN + " for " + ChatColor.translateAlternateColorCodes('&', tempbanReason.isEmpty() ? "no reason" : tempbanReason));
			// Only an online target is kicked. The kick shows the reason, then "for" and the
			// remaining duration.
			if(punished.isOnline()) {
				((Player) punished).kickPlayer(prefix + " " + ChatColor.GREEN + punisher.getName() + ChatColor.GREEN + " tempbanned you for " + ChatColor.GREEN + ChatColor.translateAlternateColorCodes('&', (tempbanReason.isEmpty() ? "no reason" : tempbanReason) + ChatColor.WHITE + " for " + ChatColor.GREEN + duration));
			}
			// getReason() still returns the unstripped reason, since queue() removed "-s" only
			// from its local copy.
			SavePunishment.savePunishment(this, handler, store);
		}
	}
}
