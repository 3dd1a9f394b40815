// Part of the stand-in server (stubs/): an XP orb lying in the world.
package org.bukkit.entity;

import org.bukkit.Location;

public class ExperienceOrb extends Entity {
    private final int experience;

    public ExperienceOrb(Location location, int experience) {
        super(EntityType.EXPERIENCE_ORB, location);
        this.experience = experience;
    }

    public int getExperience() {
        return experience;
    }
}
