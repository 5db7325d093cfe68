// Stand-in for the Minecraft server (no reachable registry serves one): a holder of event handlers.
package org.bukkit.event;

public interface Listener {
}
