// Part of the stand-in server (stubs/): an item's meta.
package org.bukkit.inventory.meta;

public class ItemMeta {
    private final String displayName;

    public ItemMeta(String displayName) {
        this.displayName = displayName;
    }

    public boolean hasDisplayName() {
        return displayName != null;
    }
}
