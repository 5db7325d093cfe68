// Stand-in for the Minecraft server (no reachable registry serves one): a player, 0.6 wide and 1.8 high, his eyes 1.62 above his feet.
package org.bukkit.craftbukkit.v1_9_R1.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class CraftPlayer extends CraftEntity implements Player {
    private final String name;
    public boolean op;
    public final Set<String> permissions = new HashSet<>(), hidden = new HashSet<>();

    public CraftPlayer(String name, Location location) {
        super(location);
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public void sendMessage(String message) {
        // Printed on the server with the name in front; Bukkit sends it to the player's client.
        Bukkit.getServer().print("[" + name + "] " + message);
    }

    public boolean hasPermission(String node) {
        return op || permissions.contains(node);
    }

    public boolean isOp() {
        return op;
    }

    public boolean canSee(Player player) {
        return !hidden.contains(player.getName());
    }

    public Location getEyeLocation() {
        return getLocation().add(0, 1.62, 0);
    }

    /** The blocks along the eyes' direction, nearest first, up to and with the first one not seen through. */
    public List<Block> getLineOfSight(Set<Material> transparent, int maxDistance) {
        List<Block> sight = new ArrayList<>();
        Location eye = getEyeLocation();
        Vector direction = eye.getDirection();
        String last = null;
        // Samples the ray every 0.05 blocks, uncapped; Bukkit walks every block the ray enters and
        // caps maxDistance at 120.
        for (double step = 0; step <= maxDistance; step += 0.05) {
            int x = (int) Math.floor(eye.getX() + direction.getX() * step);
            int y = (int) Math.floor(eye.getY() + direction.getY() * step);
            int z = (int) Math.floor(eye.getZ() + direction.getZ() * step);
            if (!(x + " " + y + " " + z).equals(last)) {
                last = x + " " + y + " " + z;
                Block block = getWorld().getBlockAt(x, y, z);
                sight.add(block);
                if (transparent == null ? block.getType() != Material.AIR : !transparent.contains(block.getType())) {
                    break;
                }
            }
        }
        return sight;
    }
}
