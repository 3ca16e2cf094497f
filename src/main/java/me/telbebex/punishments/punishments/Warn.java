/*
 * Issues a warning. queue() fires a PlayerPunishEvent; if it is not cancelled, queue() broadcasts
 * unless the reason ends in "-s", sends the target a chat message if online, then calls
 * SavePunishment. A warning has no further effect here beyond these messages and the saved record.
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

/**
 * A warning. Like Mute, queue() saves it to history and the store unless the event is cancelled.
 */
public final class Warn implements Punishment {
	
	/**
	 * Assigned by the field initializer before the constructor body runs, so the id exists even
	 * while the constructor executes.
	 */
	private String id = IDGenerator.nextID(this);
	private String prefix;
	private String reason;
	private CommandSender punisher;
	private OfflinePlayer punished;
	private String[] args;
	private FileHandler handler;
	private PunishmentStore store;
	
	public Warn(String prefix, CommandSender punisher, OfflinePlayer punished, String[] args, FileHandler historyHandler, PunishmentStore store) {
		this.prefix = prefix;
		// Skips the first argument and joins the rest. For example, {"target","language"} gives
		// "language", and an argument array of length one gives "".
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
		return PunishmentType.WARN;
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
		// A cancelled event leaves no broadcast, no message and no saved record.
		if(!event.isCancelled()) {
			String message = Message.formReason(args);
			// A trailing "-s" suppresses the broadcast, and only that flag is removed.
			if(message.endsWith("-s"))
				message = message.substring(0, message.length() - 2);
			else
				Bukkit.broadcastMessage(prefix + " " + ChatColor.GREEN + punisher.getName() + ChatColor.GREEN + " warned " + ChatColor.GREEN + punished.getName() + ChatColor.GREEN + " for " + ChatColor.translateAlternateColorCodes('&', message.isEmpty() ? "no reason" : message));
			// The cast to Player runs only after isOnline() is true. An offline target still gets
			// the save below.
			if(punished.isOnline())
				((Player) punished).sendMessage(prefix + " " + ChatColor.GREEN + punisher.getName() + ChatColor.GREEN + " warned you for " + ChatColor.GREEN + ChatColor.translateAlternateColorCodes('&', message.isEmpty() ? "no reason" : message));
			// Receives this object, so the saved data comes from the getters, including the
			// unstripped reason.
			SavePunishment.savePunishment(this, handler, store);
		}	
	}
}
