/*
 * Marks spawner-spawned mobs with metadata when they spawn, then removes the XP and drops of any
 * marked mob when it dies. A mob escapes this when its killer has the bypass permission or its
 * type is listed in the exceptions. The death handler zeroes dropped XP, removes nearby experience
 * orbs, filters the drops by the keep-items settings and messages the killer. In "rare" mode the
 * drops are judged by the plugin's CustomItemsManager. A second handler cancels items a marked mob
 * drops while still alive. Every setting is read from the config on each event, so a reload takes
 * effect at once.
 */
package com.belvivo.nospawnerxp;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityDropItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;

public class EventListener implements Listener {

    private final NoSpawnerXP plugin;

    public EventListener(NoSpawnerXP plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onCreatureSpawn(CreatureSpawnEvent event) {
        try {
            if (event.getSpawnReason() == CreatureSpawnEvent.SpawnReason.SPAWNER) {
                LivingEntity entity = event.getEntity();
                // Later code checks only whether this key is present; the stored timestamp is not
                // read in this file.
                entity.setMetadata("NoSpawnerXP_fromSpawner", 
                    new FixedMetadataValue(plugin, System.currentTimeMillis()));
            }
        } catch (NoSuchMethodError e) {
            // Fallback for server versions without spawn reasons
            String entityType = event.getEntityType().toString();
            // Tags the entity when either the entity type name or the type of the block at the
            // spawn location contains "SPAWNER".
            if (entityType.contains("SPAWNER") || event.getLocation().getBlock().getType().toString().contains("SPAWNER")) {
                LivingEntity entity = event.getEntity();
                entity.setMetadata("NoSpawnerXP_fromSpawner", 
                    new FixedMetadataValue(plugin, System.currentTimeMillis()));
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onEntityDeath(EntityDeathEvent event) {
        LivingEntity entity = event.getEntity();
        
        // Players are excluded before any metadata lookup.
        if (entity instanceof Player) return;

        // Untagged mobs keep their normal XP and drops.
        if (!entity.hasMetadata("NoSpawnerXP_fromSpawner")) {
            return;
        }

        Player killer = entity.getKiller();
        
        // Bypass returns before the exception check and the XP removal, so a permitted killer gets
        // full XP and drops; a death with no player killer never bypasses.
        if (killer != null && hasBypassPermission(killer)) {
            boolean showBypassMessages = plugin.getConfig().getBoolean("messages.show-bypass-message", false);
            boolean showMessages = plugin.getConfig().getBoolean("settings.show-messages", true);
            
            if (showBypassMessages && showMessages) {
                String bypassMessage = plugin.getConfig().getString("messages.bypass-message", 
                    "&aВы получаете опыт от спавнеров благодаря правам!");
                if (!bypassMessage.isEmpty()) {
                    // Every '&' becomes the section sign used for legacy colour codes, including
                    // an '&' that is not followed by a code character.
                    killer.sendMessage(bypassMessage.replace('&', '§'));
                }
            }
            return;
        }

        // Compared with the enum name, such as "ZOMBIE", as an exact and case-sensitive match.
        if (isException(entity.getType())) {
            return;
        }

        // With disable-xp false, tagged mobs die normally: XP and drops are unchanged and no
        // message is sent.
        if (plugin.getConfig().getBoolean("disable-xp", true)) {
            event.setDroppedExp(0);
            
            // Setting dropped XP to zero covers this death, and this call also removes orbs
            // already lying near the death spot.
            removeNearbyExperienceOrbs(entity);
            
            handleItemDrops(event);
            
            boolean showMessages = plugin.getConfig().getBoolean("settings.show-messages", true);
            if (killer != null && showMessages) {
                String xpMessage = plugin.getConfig().getString("messages.no-xp-message", 
                    "&cЭтот моб из спавнера не дает опыт!");
                if (!xpMessage.isEmpty()) {
                    killer.sendMessage(xpMessage.replace('&', '§'));
                }
                
                // The items message is sent only when keep-items is off.
                if (!plugin.getConfig().getBoolean("settings.keep-items", false)) {
                    String itemsMessage = plugin.getConfig().getString("messages.no-items-message", 
                        "&cЭтот моб из спавнера не выпадает предметы!");
                    if (!itemsMessage.isEmpty()) {
                        killer.sendMessage(itemsMessage.replace('&', '§'));
                    }
                }
            }
        }
    }

    private boolean hasBypassPermission(Player player) {
        String bypassPerm = plugin.getConfig().getString("permissions.bypass-permission", "nospawnerxp.bypass");
        return player.hasPermission(bypassPerm);
    }

    private void handleItemDrops(EntityDeathEvent event) {
        boolean keepItems = plugin.getConfig().getBoolean("settings.keep-items", false);
        String keepItemsMode = plugin.getConfig().getString("settings.keep-items-mode", "none");
        
        // keep-items off or mode "none" clears every drop, and mode "rare" keeps only rare drops.
        // Any other mode, such as "all" with keep-items true, leaves the drops untouched.
        if (!keepItems || "none".equalsIgnoreCase(keepItemsMode)) {
            event.getDrops().clear();
            return;
        }
        
        if ("rare".equalsIgnoreCase(keepItemsMode)) {
            // Rare items are gathered into a separate list first, so the drop list is not changed
            // while it is being iterated.
            List<ItemStack> rareDrops = new ArrayList<>();
            
            for (ItemStack item : event.getDrops()) {
                if (isRareItem(item)) {
                    rareDrops.add(item);
                }
            }
            
            event.getDrops().clear();
            event.getDrops().addAll(rareDrops);
        }
    }
    
    private boolean isRareItem(ItemStack item) {
        if (item == null) return false;
        
        if (plugin.getCustomItemsManager().isRareItem(item)) {
            return true;
        }
        
        if (!item.getEnchantments().isEmpty()) return true;
        if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) return true;
        
        return false;
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onEntityDropItem(EntityDropItemEvent event) {
        // This applies to items a tagged mob drops while alive, and they are cancelled only when
        // keep-items is off.
        if (event.getEntity().hasMetadata("NoSpawnerXP_fromSpawner")) {
            if (!plugin.getConfig().getBoolean("settings.keep-items", false)) {
                event.setCancelled(true);
            }
        }
    }

    private void removeNearbyExperienceOrbs(LivingEntity entity) {
        int radius = plugin.getConfig().getInt("settings.check-radius", 15);
        // getNearbyEntities searches a box of half-size radius, and the distance check trims it to
        // a sphere. With radius 15, an orb at offset (14, 14, 0) is inside the box but about 19.8
        // away, so it stays.
        entity.getWorld().getNearbyEntities(entity.getLocation(), radius, radius, radius).stream()
            .filter(e -> e instanceof ExperienceOrb)
            .forEach(e -> {
                if (e.getLocation().distance(entity.getLocation()) <= radius) {
                    e.remove();
                }
            });
    }

    private boolean isException(EntityType type) {
        List<String> exceptions = plugin.getConfig().getStringList("exceptions");
        return exceptions.contains(type.toString());
    }
}
