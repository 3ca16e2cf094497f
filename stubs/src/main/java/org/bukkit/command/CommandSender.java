// Stand-in for the Bukkit API, not the real one: whoever runs a command.
package org.bukkit.command;

public interface CommandSender {

    String getName();

    boolean hasPermission(String permission);

    void sendMessage(String message);
}
