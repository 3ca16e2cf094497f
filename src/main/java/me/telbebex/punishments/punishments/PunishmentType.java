/*
 * Kinds of punishment; each implementing class returns one fixed constant.
 */
package me.telbebex.punishments.punishments;

public enum PunishmentType {
	KICK, MUTE, BAN, TEMPMUTE, TEMPBAN, WARN
}
