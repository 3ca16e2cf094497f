/*
 * Carries out a time-limited mute. The constructor turns the given length into an absolute expiry
 * by adding Time.now(). queue() fires a PlayerPunishEvent. If it is not cancelled, queue()
 * broadcasts unless the reason ends in "-s", sends an online target the reason and the remaining
 * duration, and passes this object, the history handler and the store to SavePunishment. Like
 * Mute, it does not block chat itself.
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

public final class TempMute implements TemporaryPunishment {
	
	private String id = IDGenerator.nextID(this);
	private String prefix;
	private String reason;
	private CommandSender punisher;
	private OfflinePlayer punished;
	/**
	 * Absolute expiry, set once in the constructor and never changed afterwards.
	 */
	private Time expirationTime;
	private FileHandler handler;
	private PunishmentStore store;
	
	public TempMute(String prefix, CommandSender punisher, OfflinePlayer punished, Time expirationTime, String[] args, FileHandler historyHandler, PunishmentStore store)  {
		this.prefix = prefix;
		// Skips the first two arguments. For example, {"target","30m","spam","-s"} gives "spam
		// -s", and the flag stays in the stored reason.
		reason = Arrays.stream(args)
		   	   .skip(2)
		   	   .collect(Collectors.joining(" "))
		   	   .trim();
		this.punisher = punisher;
		this.punished = punished;
		// The length is added to the time at construction, so a delay before queue() shortens the
		// remaining mute.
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
		return PunishmentType.TEMPMUTE;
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
	
	@Override
	public Time getExpirationTime() {
		return expirationTime;
	}
	
	public void queue() {
		PlayerPunishEvent event = new PlayerPunishEvent(this, punisher, punished);
		Bukkit.getPluginManager().callEvent(event);
		if(!event.isCancelled()) {
			String tempmuteReason = this.getReason();
			// Computed before the silent check; only the message to the target uses it.
			String duration = TimeParser.format(this.getExpirationTime().getCurrentTime() - Time.now().getCurrentTime());
			// A trailing "-s" keeps the mute silent, and only that flag is removed from the reason.
			if(tempmuteReason.endsWith("-s"))
				tempmuteReason = tempmuteReason.substring(0, tempmuteReason.length() - 2);
			else
				Bukkit.broadcastMessage(prefix + " " + ChatColor.GREEN + punisher.getName() + ChatColor.GREEN + " tempmuted " + ChatColor.GREEN + punished.getName() + ChatColor.GREEN + " for " + ChatColor.translateAlternateColorCodes('&', tempmuteReason.isEmpty() ? "no reason" : tempmuteReason));
			// The cast to Player runs only after isOnline() returns true. An offline target is
			// only saved.
			if(punished.isOnline()) {
				((Player) punished).sendMessage(prefix + " " + ChatColor.GREEN + punisher.getName() + ChatColor.GREEN + " tempmuted you for " + ChatColor.GREEN + ChatColor.translateAlternateColorCodes('&', (tempmuteReason.isEmpty() ? "no reason" : tempmuteReason) + ChatColor.WHITE + " for " + ChatColor.GREEN + duration));
			}
			// getReason() still returns the text with any "-s", because only the local
			// tempmuteReason was stripped.
			SavePunishment.savePunishment(this, handler, store);
		}
	}
}
