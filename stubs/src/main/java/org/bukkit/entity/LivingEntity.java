// Part of the stand-in server (stubs/): a mob that can die.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

public class LivingEntity extends Entity {
    private Player killer;

    public LivingEntity(EntityType type, Location location) {
        super(type, location);
    }

    /**
     * Fires EntityDeathEvent with the drops and XP, removes the mob and leaves an orb with the
     * event's XP when that is above 0. The event tells what was left.
     */
    public EntityDeathEvent die(Player killer, int xp, List<ItemStack> drops) {
        this.killer = killer;
        EntityDeathEvent event = new EntityDeathEvent(this, new ArrayList<>(drops), xp);
        getWorld().getServer().getPluginManager().callEvent(event);
        remove();
        if (event.getDroppedExp() > 0) {
            getWorld().addEntity(new ExperienceOrb(getLocation(), event.getDroppedExp()));
        }
        return event;
    }

    public Player getKiller() {
        return killer;
    }
}
