// Stand-in for the Minecraft server (no reachable registry serves one): the server-side entity behind a CraftEntity.
package net.minecraft.server.v1_9_R1;

import org.bukkit.Location;

public class Entity {
    private final org.bukkit.entity.Entity bukkitEntity;

    public Entity(org.bukkit.entity.Entity bukkitEntity) {
        this.bukkitEntity = bukkitEntity;
    }

    /** Every entity of the stand-in is a player: 0.6 wide and 1.8 high, standing on its location. */
    public AxisAlignedBB getBoundingBox() {
        Location at = bukkitEntity.getLocation();
        return new AxisAlignedBB(at.getX() - 0.3, at.getY(), at.getZ() - 0.3, at.getX() + 0.3, at.getY() + 1.8, at.getZ() + 0.3);
    }
}
