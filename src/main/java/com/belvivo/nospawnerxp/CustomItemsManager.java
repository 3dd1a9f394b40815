/*
 * Builds two lookup sets from custom_items.yml and uses them to decide whether a dropped item
 * counts as rare. The sets are materials the server recognises and lowercased namespaced keys.
 * loadCustomItems runs in the constructor and again on reload, and it clears both sets before
 * refilling them. Entries under "vanilla-rare" that match no material are logged and dropped,
 * while unmatched entries in each per-mod list are kept as namespaced keys. isRareItem checks the
 * item's material, then its type key, then its enchantments and display name. The add and remove
 * methods change only the in-memory sets, and the next reload rebuilds both sets from the file.
 */
package com.belvivo.nospawnerxp;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

public class CustomItemsManager {
    private final NoSpawnerXP plugin;
    /**
     * Filled from "vanilla-rare" and from mod-list names that resolve to a material, then compared
     * directly with an item's type.
     */
    private final Set<Material> rareMaterials;
    /**
     * Holds lowercased keys in "namespace:name" form, compared with the string form of an item
     * type's NamespacedKey.
     */
    private final Set<String> namespacedItems;
    
    public CustomItemsManager(NoSpawnerXP plugin) {
        this.plugin = plugin;
        this.rareMaterials = new HashSet<>();
        this.namespacedItems = new HashSet<>();
        // Loading runs inside the constructor, so the data folder and the main config must already
        // be usable at this point.
        loadCustomItems();
    }
    
    public void loadCustomItems() {
        // Clearing first makes a reload replace the old contents instead of merging with them.
        rareMaterials.clear();
        namespacedItems.clear();
        
        File customItemsFile = new File(plugin.getDataFolder(), "custom_items.yml");
        
        if (!customItemsFile.exists()) {
            // Passing false never overwrites an existing file, so the bundled default is copied
            // only when the file is absent.
            plugin.saveResource("custom_items.yml", false);
        }
        
        try {
            FileConfiguration config = YamlConfiguration.loadConfiguration(customItemsFile);
            
            List<String> vanillaRare = config.getStringList("vanilla-rare");
            for (String materialName : vanillaRare) {
                try {
                    // Names are uppercased before matching, so "diamond_block" and "DIAMOND_BLOCK"
                    // resolve alike; a null result means the name is unknown.
                    Material material = Material.matchMaterial(materialName.toUpperCase());
                    if (material != null) {
                        rareMaterials.add(material);
                    } else {
                        plugin.getLogger().warning("Invalid vanilla material: " + materialName);
                    }
                } catch (IllegalArgumentException e) {
                    plugin.getLogger().warning("Invalid vanilla material: " + materialName);
                }
            }
            
            // Each mod list is read under its own top-level key, and a key missing from the file
            // yields an empty list that adds nothing.
            loadModItems(config, "ic2");
            loadModItems(config, "thermal");
            loadModItems(config, "ae2");
            loadModItems(config, "tconstruct");
            loadModItems(config, "botania");
            loadModItems(config, "thaumcraft");
            loadModItems(config, "bloodmagic");
            loadModItems(config, "astralsorcery");
            loadModItems(config, "create");
            loadModItems(config, "twilightforest");
            loadModItems(config, "enderio");
            loadModItems(config, "actuallyadditions");
            loadModItems(config, "mekanism");
            loadModItems(config, "draconicevolution");
            loadModItems(config, "environmentaltech");
            loadModItems(config, "mysticalagriculture");
            loadModItems(config, "rftools");
            loadModItems(config, "quark");
            loadModItems(config, "silentsgems");
            
            // Lowercased like the mod lists' keys.
            List<String> namespaced = config.getStringList("namespaced-items");
            namespaced.forEach(itemKey -> namespacedItems.add(itemKey.toLowerCase()));
            
            plugin.getLogger().info("Loaded " + rareMaterials.size() + " rare materials and " + 
                                   namespacedItems.size() + " namespaced items from custom_items.yml");
            
        } catch (Exception e) {
            // A failure after the clear leaves only the entries added before the exception.
            plugin.getLogger().severe("Failed to load custom_items.yml: " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    private void loadModItems(FileConfiguration config, String modName) {
        // This switch is read from the main config on every call, so when it is false only
        // "vanilla-rare" and "namespaced-items" contribute.
        if (!plugin.getConfig().getBoolean("settings.use-custom-items-list", true)) {
            return;
        }
        
        // Names that are not known materials are kept as namespaced keys
        List<String> items = config.getStringList(modName);
        for (String itemName : items) {
            try {
                Material material = Material.matchMaterial(itemName.toUpperCase());
                if (material != null) {
                    rareMaterials.add(material);
                } else {
                    // A name that matches no material is stored lowercased and later compared with
                    // the item type's key.
                    namespacedItems.add(itemName.toLowerCase());
                }
            } catch (IllegalArgumentException e) {
                namespacedItems.add(itemName.toLowerCase());
            }
        }
    }
    
    /**
     * Checks run in order: exact material, type key, any enchantment, custom display name; the
     * first hit returns true, and a null item returns false.
     */
    public boolean isRareItem(ItemStack item) {
        if (item == null) return false;
        
        if (rareMaterials.contains(item.getType())) {
            return true;
        }
        
        try {
            // For a diamond this key string is "minecraft:diamond".
            String itemKey = item.getType().getKey().toString();
            if (namespacedItems.contains(itemKey)) {
                return true;
            }
        } catch (NoSuchMethodError e) {
            plugin.getLogger().warning("NamespacedKey not supported in this version");
        }
        
        if (!item.getEnchantments().isEmpty()) return true;
        if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) return true;
        
        return false;
    }
    
    public Set<Material> getRareMaterials() {
        // Returns a copy, so callers cannot change the live set through it.
        return new HashSet<>(rareMaterials);
    }
    
    public Set<String> getNamespacedItems() {
        return new HashSet<>(namespacedItems);
    }
    
    public void reload() {
        loadCustomItems();
    }
    
    public void addRareMaterial(Material material) {
        rareMaterials.add(material);
    }
    
    public void addNamespacedItem(String itemKey) {
        // Lowercasing here matches the loader, so lookups and removals ignore the case of the key
        // that was passed in.
        namespacedItems.add(itemKey.toLowerCase());
    }
    
    public boolean removeRareMaterial(Material material) {
        return rareMaterials.remove(material);
    }
    
    public boolean removeNamespacedItem(String itemKey) {
        return namespacedItems.remove(itemKey.toLowerCase());
    }
}
