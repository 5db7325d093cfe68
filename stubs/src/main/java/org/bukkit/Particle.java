// Stand-in for the Minecraft server (no reachable registry serves one): particle kinds.
package org.bukkit;

public enum Particle {
    CLOUD, SWEEP_ATTACK
}
