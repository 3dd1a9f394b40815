// Part of the stand-in server (stubs/): a mob is about to spawn for a reason.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;

public class CreatureSpawnEvent extends EntityEvent {
    private final SpawnReason reason;

    public CreatureSpawnEvent(LivingEntity entity, SpawnReason reason) {
        super(entity);
        this.reason = reason;
    }

    @Override
    public LivingEntity getEntity() {
        return (LivingEntity) entity;
    }

    public SpawnReason getSpawnReason() {
        return reason;
    }

    public Location getLocation() {
        return entity.getLocation();
    }

    public enum SpawnReason {
        NATURAL, SPAWNER
    }
}
