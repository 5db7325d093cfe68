// Stand-in for the Minecraft server (no reachable registry serves one): block materials.
package org.bukkit;

public enum Material {
    AIR, STONE
}
