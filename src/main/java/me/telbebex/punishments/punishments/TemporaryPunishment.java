/*
 * Adds an expiration Time to Punishment. The redeclared methods only restate the parent's, and
 * getExpirationTime is the one new member.
 */
package me.telbebex.punishments.punishments;

import me.telbebex.punishments.util.Time;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface TemporaryPunishment extends Punishment {
	@Override
	String getPunishmentId();

	@Override
	PunishmentType getPunishmentType();

	@Override
	CommandSender getPunisher();

	@Override
	OfflinePlayer getPunished();

	@Override
	String getReason();
	
	/**
	 * Both implementations return an absolute point in time: the given length added to Time.now()
	 * at construction.
	 */
	Time getExpirationTime();
}
