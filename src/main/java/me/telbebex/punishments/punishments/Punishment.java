/*
 * Read-only view shared by every punishment: id, type, issuer, target and reason.
 */
package me.telbebex.punishments.punishments;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Punishment {
	
	String getPunishmentId();
	
	PunishmentType getPunishmentType();
	
	CommandSender getPunisher();
	
	OfflinePlayer getPunished();

	String getReason();
	
}
