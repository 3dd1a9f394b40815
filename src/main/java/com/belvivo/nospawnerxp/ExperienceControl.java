/*
 * clearAllExperienceOrbs removes every experience orb in every world the server lists. In the
 * shown code its caller is NoSpawnerXP's repeating cleanup task.
 */
package com.belvivo.nospawnerxp;

import org.bukkit.entity.Entity;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ExpBottleEvent;

public class ExperienceControl implements Listener {
    private final NoSpawnerXP plugin;

    public ExperienceControl(NoSpawnerXP plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onExpBottle(ExpBottleEvent event) {
    }

    public void clearAllExperienceOrbs() {
        // Orbs are removed whatever their source, not only those from spawner mobs.
        plugin.getServer().getWorlds().forEach(world -> 
            world.getEntitiesByClass(ExperienceOrb.class).forEach(Entity::remove)
        );
    }
}
