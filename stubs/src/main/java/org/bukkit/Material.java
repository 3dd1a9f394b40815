// Part of the stand-in server (stubs/): the materials that the plug-in's files and the runs name.
package org.bukkit;

public enum Material {
    AIR, STONE, DIRT, SPAWNER, DIAMOND, EMERALD, NETHER_STAR, TOTEM_OF_UNDYING, ENCHANTED_GOLDEN_APPLE,
    NETHERITE_INGOT, HEART_OF_THE_SEA, ROTTEN_FLESH, BONE, ARROW, STRING, SPIDER_EYE, GUNPOWDER, BLAZE_ROD,
    IRON_INGOT, GOLD_INGOT, COAL, LEATHER, FEATHER, WHEAT, OAK_LOG, EXPERIENCE_BOTTLE,
    // A hybrid server with mods names their items as materials like this one.
    MEKANISM_INGOT_OSMIUM;

    /** The material of that name in any case, or null. */
    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.toUpperCase());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public NamespacedKey getKey() {
        return new NamespacedKey("minecraft", name().toLowerCase());
    }
}
