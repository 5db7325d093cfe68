// Stand-in for the Minecraft server (no reachable registry serves one): a player.
package org.bukkit.entity;

public interface Player extends LivingEntity {
    String getDisplayName();

    boolean hasPermission(String node);

    boolean isOp();

    boolean canSee(Player player);
}
