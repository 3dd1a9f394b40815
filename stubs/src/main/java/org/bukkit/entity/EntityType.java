// Part of the stand-in server (stubs/): the entity types that the runs use.
package org.bukkit.entity;

public enum EntityType {
    ZOMBIE, SKELETON, SPIDER, CAVE_SPIDER, CREEPER, BLAZE, PIG, COW, PLAYER, EXPERIENCE_ORB
}
