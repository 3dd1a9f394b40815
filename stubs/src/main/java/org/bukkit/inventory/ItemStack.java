// Part of the stand-in server (stubs/): an item, with a custom name or an enchantment if it has one.
package org.bukkit.inventory;

import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final String displayName;
    private final boolean enchanted;

    public ItemStack(Material type) {
        this(type, null, false);
    }

    public ItemStack(Material type, String displayName, boolean enchanted) {
        this.type = type;
        this.displayName = displayName;
        this.enchanted = enchanted;
    }

    /** Reads MATERIAL, MATERIAL@Name (a custom name) or MATERIAL+ (enchanted). */
    public static ItemStack parse(String text) {
        String[] parts = text.split("@", 2);
        boolean enchanted = parts[0].endsWith("+");
        return new ItemStack(Material.valueOf(parts[0].replace("+", "")), parts.length > 1 ? parts[1] : null, enchanted);
    }

    public Material getType() {
        return type;
    }

    public boolean hasItemMeta() {
        return displayName != null || enchanted;
    }

    public ItemMeta getItemMeta() {
        return new ItemMeta(displayName);
    }

    /** Enchantment names and levels. */
    public Map<String, Integer> getEnchantments() {
        return enchanted ? Map.of("UNBREAKING", 1) : Map.of();
    }

    @Override
    public String toString() {
        return type + (displayName != null ? "@" + displayName : "") + (enchanted ? "+" : "");
    }
}
