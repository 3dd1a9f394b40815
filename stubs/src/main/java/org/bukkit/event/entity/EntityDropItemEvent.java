// Part of the stand-in server (stubs/): a living entity drops an item.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDropItemEvent extends EntityEvent {
    public EntityDropItemEvent(Entity entity) {
        super(entity);
    }
}
