// Stand-in for the Minecraft server (no reachable registry serves one): whoever types a command: a player or the console.
package org.bukkit.command;

public interface CommandSender {
    String getName();

    void sendMessage(String message);
}
