/*
 * Defines a custom Bukkit event that carries a punishment, the sender who issued it and the
 * punished player, and that listeners may cancel. Bukkit requires the static getHandlerList
 * alongside getHandlers. Both return the same static list, which every instance shares.
 */
package me.telbebex.punishments.events;

import me.telbebex.punishments.punishments.Punishment;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerPunishEvent extends Event implements Cancellable {

    private static HandlerList handlerList = new HandlerList();

    private Punishment punishment;
    private CommandSender punisher;
    private OfflinePlayer punished;

    /**
     * Starts false, so the event is not cancelled until a listener sets it.
     */
    private boolean cancelled;

    public PlayerPunishEvent(Punishment punishment, CommandSender punisher, OfflinePlayer punished) {
        this.punishment = punishment;
        this.punisher = punisher;
        this.punished = punished;
    }

    public static HandlerList getHandlerList() {
        return handlerList;
    }

    public String getEventName() {
        return "PlayerPunishEvent";
    }

    @Override
    public HandlerList getHandlers() {
        return handlerList;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public Punishment getPunishment() {
        return punishment;
    }

    public CommandSender getPunisher() {
        return punisher;
    }

    public OfflinePlayer getPunished() {
        return punished;
    }
}
