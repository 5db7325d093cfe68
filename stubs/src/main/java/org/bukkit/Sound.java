// Stand-in for the Minecraft server (no reachable registry serves one): sounds.
package org.bukkit;

public enum Sound {
    ENTITY_PLAYER_ATTACK_SWEEP
}
