// Stand-in for the Bukkit API, not the real one: something that happens on the server and is
// handed to the listeners' @EventHandler methods.
package org.bukkit.event;

public abstract class Event {

    public abstract HandlerList getHandlers();
}
