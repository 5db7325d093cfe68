// Stand-in for the Minecraft server (no reachable registry serves one): handlers run in this order.
package org.bukkit.event;

/**
 * Bukkit also has LOWEST, LOW, HIGH and HIGHEST.
 */
public enum EventPriority {
    NORMAL, MONITOR
}
