// Stand-in for the Minecraft server (no reachable registry serves one): the one world; every block is air unless set.
package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
    final Map<List<Integer>, Material> blocks = new HashMap<>();

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Material getType(int x, int y, int z) {
        return blocks.getOrDefault(Arrays.asList(x, y, z), Material.AIR);
    }

    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        Bukkit.server.print("particle " + particle + " x" + count + " at " + Server.format(location));
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        Bukkit.server.print("sound " + sound + " at " + Server.format(location));
    }
}
