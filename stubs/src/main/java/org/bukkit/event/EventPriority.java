// Stand-in for the Bukkit API, not the real one: handlers run from the first of these to the last.
package org.bukkit.event;

public enum EventPriority {
    /**
     * Lacks Bukkit's LOW and HIGHEST.
     */
    LOWEST, NORMAL, HIGH, MONITOR
}
