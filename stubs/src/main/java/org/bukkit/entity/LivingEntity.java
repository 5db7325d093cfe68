// Stand-in for the Minecraft server (no reachable registry serves one): an entity with eyes.
package org.bukkit.entity;

import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;

public interface LivingEntity extends Entity {
    Location getEyeLocation();

    List<Block> getLineOfSight(Set<Material> transparent, int maxDistance);
}
