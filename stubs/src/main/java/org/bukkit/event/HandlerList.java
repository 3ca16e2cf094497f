// Stand-in for the Bukkit API, not the real one: the list each event class names; the stand-in's
// PluginManager keeps the handlers itself, so this holds nothing.
package org.bukkit.event;

public class HandlerList {
}
