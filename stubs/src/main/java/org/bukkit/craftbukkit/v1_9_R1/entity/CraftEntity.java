// Stand-in for the Minecraft server (no reachable registry serves one): an entity, backed by its server-side handle.
package org.bukkit.craftbukkit.v1_9_R1.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Entity;

public abstract class CraftEntity implements Entity {
    private Location location;

    protected CraftEntity(Location location) {
        this.location = location;
    }

    public net.minecraft.server.v1_9_R1.Entity getHandle() {
        return new net.minecraft.server.v1_9_R1.Entity(this);
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location location) {
        this.location = location.clone();
        Bukkit.getServer().print("teleport " + getName() + " to " + Server.format(location) + " yaw " + location.getYaw() + " pitch " + location.getPitch());
        return true;
    }

    /**
     * Checks only online players, feet to feet per axis; CraftBukkit takes every entity whose box
     * meets its own grown box.
     */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> nearby = new ArrayList<>();
        for (Entity other : Bukkit.getOnlinePlayers()) {
            Location at = other.getLocation();
            if (other != this && other.getWorld() == getWorld() && Math.abs(at.getX() - location.getX()) <= x && Math.abs(at.getY() - location.getY()) <= y && Math.abs(at.getZ() - location.getZ()) <= z) {
                nearby.add(other);
            }
        }
        return nearby;
    }
}
