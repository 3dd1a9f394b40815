// Part of the stand-in server (stubs/): a world of entities and blocks.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.CreatureSpawnEvent;

public class World {
    private final Server server;
    private final List<Entity> entities = new ArrayList<>();
    private final Map<List<Integer>, Material> blocks = new HashMap<>();

    public World(Server server) {
        this.server = server;
    }

    /** Fires CreatureSpawnEvent for the reason; the mob stays unless the event was cancelled, else null. */
    public LivingEntity spawn(Location location, EntityType type, CreatureSpawnEvent.SpawnReason reason) {
        LivingEntity mob = new LivingEntity(type, location);
        CreatureSpawnEvent event = new CreatureSpawnEvent(mob, reason);
        server.getPluginManager().callEvent(event);
        return event.isCancelled() ? null : addEntity(mob);
    }

    public <T extends Entity> T addEntity(T entity) {
        entities.add(entity);
        return entity;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    public <T extends Entity> Collection<T> getEntitiesByClass(Class<T> type) {
        return entities.stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** The entities in the box of half-extents dx, dy, dz around the location. */
    public Collection<Entity> getNearbyEntities(Location location, double dx, double dy, double dz) {
        return entities.stream().filter(e -> Math.abs(e.getLocation().getX() - location.getX()) <= dx
            && Math.abs(e.getLocation().getY() - location.getY()) <= dy
            && Math.abs(e.getLocation().getZ() - location.getZ()) <= dz).toList();
    }

    public Location getSpawnLocation() {
        // A fixed point at 0, 64, 0 in this stub, where Bukkit gives the world's own spawn
        // location.
        return new Location(this, 0, 64, 0);
    }

    public Block getBlockAt(int x, int y, int z) {
        // Unset coordinates read as AIR; the new Block holds only a type, where a Bukkit block
        // also knows its place.
        return new Block(blocks.getOrDefault(List.of(x, y, z), Material.AIR));
    }

    public void setBlock(int x, int y, int z, Material type) {
        blocks.put(List.of(x, y, z), type);
    }

    public Server getServer() {
        return server;
    }
}
