// Part of the stand-in server (stubs/): an entity of a world, with its metadata.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.event.entity.EntityDropItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;

public class Entity {
    private static int nextId = 1;
    private final int id = nextId++;
    private final EntityType type;
    private final Location location;
    private final Map<String, FixedMetadataValue> metadata = new HashMap<>();

    public Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location.clone();
    }

    /** Fires EntityDropItemEvent for an item this living entity drops; true when it fell, false when cancelled. */
    public boolean drop(ItemStack item) {
        EntityDropItemEvent event = new EntityDropItemEvent(this);
        getWorld().getServer().getPluginManager().callEvent(event);
        return !event.isCancelled();
    }

    /** The others in the box of half-extents dx, dy, dz around this entity. */
    public List<Entity> getNearbyEntities(double dx, double dy, double dz) {
        List<Entity> nearby = new ArrayList<>(getWorld().getNearbyEntities(location, dx, dy, dz));
        nearby.remove(this);
        return nearby;
    }

    public void remove() {
        getWorld().removeEntity(this);
    }

    public void setMetadata(String key, FixedMetadataValue value) {
        metadata.put(key, value);
    }

    public boolean hasMetadata(String key) {
        return metadata.containsKey(key);
    }

    public Set<String> getMetadataKeys() {
        return metadata.keySet();
    }

    public int getEntityId() {
        return id;
    }

    public EntityType getType() {
        return type;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }
}
