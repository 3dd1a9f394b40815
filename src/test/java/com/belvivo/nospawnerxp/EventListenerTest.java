/*
 * Fires spawns, deaths, live drops and ticks at the plug-in and checks how mobs from spawners lose
 * their XP, drops and nearby orbs. A SPAWNER spawn must add the marker metadata; the death handler
 * then weighs it against the settings, the killer's bypass permission and the exception list.
 * Settings set through getConfig() take effect without a restart, while some tests restart with
 * the saved value instead.
 */
package com.belvivo.nospawnerxp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class EventListenerTest extends ServerTest {
    private static final String NO_XP = "§cЭтот моб из спавнера не дает опыт!";
    private static final String NO_ITEMS = "§cЭтот моб из спавнера не выпадает предметы!";
    /**
     * Metadata key the plug-in must set on each mob spawned by a spawner.
     */
    private static final String MARKER = "NoSpawnerXP_fromSpawner";

    private LivingEntity spawn(EntityType type, SpawnReason reason) {
        return world.spawn(new Location(world, 0, 64, 0), type, reason);
    }

    /** A spawner zombie killed by the killer with 7 XP and the drops; returns the drops left. */
    private List<String> kill(Player killer, String... drops) {
        // The drop list of the returned event is read as what the listeners left.
        EntityDeathEvent event = spawn(EntityType.ZOMBIE, SpawnReason.SPAWNER)
            .die(killer, 7, Arrays.stream(drops).map(ItemStack::parse).toList());
        return event.getDrops().stream().map(ItemStack::toString).toList();
    }

    private List<Entity> orbs() {
        return world.getEntities().stream().filter(ExperienceOrb.class::isInstance).toList();
    }

    @Test
    void onlySpawnerMobsAreMarked() {
        assertTrue(spawn(EntityType.ZOMBIE, SpawnReason.SPAWNER).hasMetadata(MARKER));
        assertFalse(spawn(EntityType.ZOMBIE, SpawnReason.NATURAL).hasMetadata(MARKER));
    }

    @Test
    void aMarkedMobDiesWithoutXpDropsAndNearbyOrbs() {
        Player steve = player("Steve");
        // The zombie dies at 0,64,0: this corner orb is within 15 on each axis but about 17.3 away
        // in a straight line and stays, the orb at 15,64,0 is removed and the one at 0,64,40 is
        // far off, so two orbs remain.
        ExperienceOrb corner = world.addEntity(new ExperienceOrb(new Location(world, 10, 74, 10), 1));
        world.addEntity(new ExperienceOrb(new Location(world, 15, 64, 0), 1));
        world.addEntity(new ExperienceOrb(new Location(world, 0, 64, 40), 1));
        assertEquals(List.of(), kill(steve, "ROTTEN_FLESH", "DIAMOND"));
        // Both notices go to the killer, the XP notice first.
        assertEquals(List.of(NO_XP, NO_ITEMS), steve.getMessages());
        assertEquals(2, orbs().size());
        assertTrue(orbs().contains(corner));
    }

    @Test
    void unmarkedMobsAndDisableXpFalseKeepEverything() throws Exception {
        // A natural zombie with no killer keeps its 7 XP and its bone.
        EntityDeathEvent natural = spawn(EntityType.ZOMBIE, SpawnReason.NATURAL).die(null, 7, List.of(new ItemStack(Material.BONE)));
        assertEquals(7, natural.getDroppedExp());
        assertEquals(1, natural.getDrops().size());
        // With disable-xp off even a marked mob keeps its drops, and one orb is counted
        // afterwards.
        restartWith("disable-xp", false);
        assertEquals(List.of("BONE"), kill(null, "BONE"));
        assertEquals(1, orbs().size());
    }

    @Test
    void keepItemsModes() throws Exception {
        Player steve = player("Steve");
        // keep-items with the default mode still clears the drops, but the items notice is no
        // longer sent.
        plugin.getConfig().set("settings.keep-items", true);
        assertEquals(List.of(), kill(steve, "BONE"));
        assertEquals(List.of(NO_XP), steve.getMessages());
        plugin.getConfig().set("settings.keep-items-mode", "all");
        assertEquals(List.of("BONE"), kill(steve, "BONE"));
        // The mode is matched in any case: with rare, bone is dropped and every other stack listed
        // is kept.
        plugin.getConfig().set("settings.keep-items-mode", "RARE");
        assertEquals(List.of("DIAMOND", "MEKANISM_INGOT_OSMIUM", "COAL@Named", "COAL+", "HEART_OF_THE_SEA"),
            kill(steve, "BONE", "DIAMOND", "MEKANISM_INGOT_OSMIUM", "COAL@Named", "COAL+", "HEART_OF_THE_SEA"));
        // The rare list changes at run time: after the swap bone is kept and diamond dropped.
        plugin.getCustomItemsManager().addRareMaterial(Material.BONE);
        assertTrue(plugin.getCustomItemsManager().removeRareMaterial(Material.DIAMOND));
        assertEquals(List.of("BONE"), kill(steve, "BONE", "DIAMOND"));
        // Namespaced ids are compared without case, so Mod:Item is removed as MOD:ITEM, and
        // defaults such as create:brass_ingot remain.
        plugin.getCustomItemsManager().addNamespacedItem("Mod:Item");
        assertTrue(plugin.getCustomItemsManager().removeNamespacedItem("MOD:ITEM"));
        assertTrue(plugin.getCustomItemsManager().getNamespacedItems().contains("create:brass_ingot"));
    }

    @Test
    void withoutTheCustomListModItemsAreNotRare() throws Exception {
        // Without the custom list the modded material is not rare, diamond still is, and the
        // namespaced set holds one vanilla id.
        restartWith("settings.use-custom-items-list", false);
        CustomItemsManager items = plugin.getCustomItemsManager();
        assertFalse(items.isRareItem(new ItemStack(Material.MEKANISM_INGOT_OSMIUM)));
        assertTrue(items.isRareItem(new ItemStack(Material.DIAMOND)));
        assertEquals(List.of("minecraft:heart_of_the_sea"), List.copyOf(items.getNamespacedItems()));
    }

    @Test
    void messagesCanBeSwitchedOff() {
        Player steve = player("Steve");
        // show-messages off silences both notices while the death is still handled.
        plugin.getConfig().set("settings.show-messages", false);
        kill(steve, "BONE");
        assertEquals(List.of(), steve.getMessages());
    }

    @Test
    void aKillerWithTheBypassPermissionKeepsXpAndDrops() {
        // The bypass node is read from config, so vip.spawnerxp bypasses and the default
        // nospawnerxp.bypass, tried last, no longer does.
        plugin.getConfig().set("permissions.bypass-permission", "vip.spawnerxp");
        Player vip = player("Vip", "vip.spawnerxp");
        assertEquals(List.of("BONE"), kill(vip, "BONE"));
        assertEquals(List.of(), vip.getMessages());
        // The one orb is the XP the vip's kill kept.
        assertEquals(1, orbs().size());
        plugin.getConfig().set("messages.show-bypass-message", true);
        // The bypass notice is sent only once show-bypass-message is on.
        kill(vip);
        assertEquals(List.of("§aВы получаете опыт от спавнеров благодаря правам!"), vip.getMessages());
        assertEquals(List.of(), kill(player("Old", "nospawnerxp.bypass"), "BONE"));
    }

    @Test
    void exceptedTypesKeepXpAndDrops() {
        // Exceptions are given by type name: the creeper keeps 5 XP and its gunpowder, while the
        // unlisted zombie still loses its bone.
        plugin.getConfig().set("exceptions", List.of("CREEPER"));
        EntityDeathEvent event = spawn(EntityType.CREEPER, SpawnReason.SPAWNER).die(null, 5, List.of(new ItemStack(Material.GUNPOWDER)));
        assertEquals(5, event.getDroppedExp());
        assertEquals(1, event.getDrops().size());
        assertEquals(List.of(), kill(null, "BONE"));
    }

    @Test
    void liveDropsOfMarkedMobsAreCancelledUnlessKeepItems() {
        LivingEntity marked = spawn(EntityType.ZOMBIE, SpawnReason.SPAWNER);
        // drop gives false when cancelled: a marked mob cannot drop items while alive unless
        // keep-items is on.
        assertFalse(marked.drop(new ItemStack(Material.ROTTEN_FLESH)));
        assertTrue(spawn(EntityType.ZOMBIE, SpawnReason.NATURAL).drop(new ItemStack(Material.ROTTEN_FLESH)));
        plugin.getConfig().set("settings.keep-items", true);
        assertTrue(marked.drop(new ItemStack(Material.ROTTEN_FLESH)));
    }

    @Test
    void autoCleanupRemovesAllOrbsEachInterval() throws Exception {
        // Set before the restart so it is saved with auto-cleanup; at 100 ticks nothing happens at
        // tick 99 and every orb, however far, is gone at tick 100.
        plugin.getConfig().set("settings.cleanup-interval", 100);
        restartWith("settings.auto-cleanup", true);
        world.addEntity(new ExperienceOrb(new Location(world, 900, 64, 0), 1));
        server.tick(99);
        assertEquals(1, orbs().size());
        server.tick(1);
        assertEquals(0, orbs().size());
    }
}
