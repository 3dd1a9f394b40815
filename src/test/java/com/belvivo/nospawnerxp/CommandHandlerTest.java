/*
 * Drives the nospawnerxp command through the server's dispatcher and tab completer and pins the
 * exact colour-coded lines each subcommand sends. Each test gets a fresh plug-in in its own
 * temporary folder from ServerTest, so edits to data files, config and world in one test never
 * reach another. run and console clear the sender's messages first, so each assertion sees only
 * that command's reply. Several tests also read config.yml back to check that a change was saved.
 */
package com.belvivo.nospawnerxp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.junit.jupiter.api.Test;

class CommandHandlerTest extends ServerTest {
    /**
     * Expected ahead of many first lines of a reply; the lines after the first are asserted
     * without it.
     */
    private static final String PREFIX = "§8[§6NoSpawnerXP§8] §r";

    @Test
    void withoutTheAdminPermissionOnlyTheRefusal() {
        // Alex holds only the bypass node, not nospawnerxp.admin, so both the command and its
        // completions are refused: one refusal line and an empty list.
        Player alex = player("Alex", "nospawnerxp.bypass");
        assertEquals(List.of(PREFIX + "§cYou have no permission to use this command!"), run(alex, "nospawnerxp info"));
        assertEquals(List.of(), server.tabComplete(alex, "nospawnerxp "));
    }

    @Test
    void noOrAnUnknownSubcommandShowsHelp() {
        List<String> help = console("nospawnerxp");
        assertEquals(PREFIX + "§6NoSpawnerXP commands", help.get(0));
        // Twelve lines, with the heading first and the current-language line last at index 11.
        assertEquals(12, help.size());
        assertEquals("§7Текущий язык: EN", help.get(11));
        // The dispatcher strips a leading slash, and an unknown subcommand must give the same help
        // as no subcommand.
        assertEquals(help, console("/nospawnerxp bogus"));
    }

    @Test
    void reloadReadsEditedFiles() throws Exception {
        // The replace keeps the YAML valid by pushing the old value into a comment, e.g. reloaded:
        // X becomes reloaded: '&aEdited' #X.
        write("messages_en.yml", read("messages_en.yml").replace("reloaded: ", "reloaded: '&aEdited' #"));
        write("config.yml", read("config.yml").replace("check-radius: 15", "check-radius: 4"));
        write("custom_items.yml", "vanilla-rare:\n- COAL\n");
        // The reply already uses the edited text, so messages are reloaded before it is sent, and
        // &a comes out as §a.
        assertEquals(List.of(PREFIX + "§aEdited"), console("nospawnerxp reload"));
        // 15 is only the fallback for a missing key; getting 4 proves config.yml was read again.
        assertEquals(4, plugin.getConfig().getInt("settings.check-radius", 15));
        assertEquals(Set.of(Material.COAL), plugin.getCustomItemsManager().getRareMaterials());
    }

    @Test
    void infoFillsEveryPlaceholder() {
        List<String> info = console("nospawnerxp info");
        assertEquals(PREFIX + "§6NoSpawnerXP §fv1.0.0 §7by §fbelvivo", info.get(0));
        assertEquals("§7Bypass permission: §fnospawnerxp.bypass", info.get(4));
        // No opening brace may survive, so every {placeholder} in the info lines must be filled.
        assertFalse(info.toString().contains("{"), info.toString());
        assertEquals(List.of("§7Язык: §fEN", "§7Режим предметов: §fnone"), info.subList(7, 9));
    }

    @Test
    void debugFlipsAndIsSaved() throws Exception {
        // Debug starts off, so the first call turns it on, and each toggle is written to
        // config.yml at once.
        assertEquals(List.of(PREFIX + "§aDebug mode: on"), console("nospawnerxp debug"));
        assertTrue(read("config.yml").contains("debug: true"));
        assertEquals(List.of(PREFIX + "§cDebug mode: off"), console("nospawnerxp debug"));
        assertTrue(read("config.yml").contains("debug: false"));
    }

    @Test
    void checkCountsMobsInTheBoxAroundThePlayer() {
        Player steve = player("Steve", "nospawnerxp.admin");
        // Steve stands at 0,64,0 with radius 15: this zombie and the skeleton at -15,79,15 (on the
        // edge on all three axes) are inside, while the zombie at x 16 is one block out, giving 2
        // mobs, 1 from a spawner.
        world.spawn(new Location(world, 2, 64, 2), EntityType.ZOMBIE, SpawnReason.SPAWNER);
        world.spawn(new Location(world, -15, 79, 15), EntityType.SKELETON, SpawnReason.NATURAL);
        world.spawn(new Location(world, 16, 64, 0), EntityType.ZOMBIE, SpawnReason.SPAWNER);
        world.addEntity(new ExperienceOrb(new Location(world, 1, 64, 1), 3));
        // Neither the orb nor Alex, standing on Steve's own spot, may raise that count.
        player("Alex");
        assertEquals(List.of(PREFIX + "§eMobs within 15 blocks: §f2", "§eFrom spawners: §f1", "§eYour bypass: §cНет"),
            run(steve, "nospawnerxp check"));
        console("nospawnerxp debug");
        // With debug on the reply gains a line, so the bypass line moves to index 3.
        assertEquals("§7Ваш пермишен обхода: §cНет", run(steve, "nospawnerxp check").get(3));
    }

    @Test
    void checkAndTestAreForPlayersOnly() {
        // Both commands refuse the console with a line that carries no prefix.
        assertEquals(List.of("§cЭту команду можно использовать только в игре!"), console("nospawnerxp check"));
        assertEquals(List.of("§cЭту команду можно использовать только в игре!"), console("nospawnerxp test"));
    }

    @Test
    void clearorbsRemovesEveryOrb() {
        // The orb at x 500 is far from everything, so clearorbs must remove orbs at any distance
        // while leaving the zombie.
        world.addEntity(new ExperienceOrb(new Location(world, 500, 64, 0), 3));
        world.spawn(new Location(world, 0, 64, 0), EntityType.ZOMBIE, SpawnReason.NATURAL);
        assertEquals(List.of(PREFIX + "§aAll experience orbs removed!"), console("nospawnerxp clearorbs"));
        assertEquals(List.of(EntityType.ZOMBIE), world.getEntities().stream().map(Entity::getType).toList());
    }

    @Test
    void testFindsSpawnerBlocksInTheCube() {
        Player steve = player("Steve", "nospawnerxp.admin");
        // Index 1, because a heading line comes first.
        assertEquals(PREFIX + "§cNo spawners within 15 blocks", run(steve, "nospawnerxp test").get(1));
        // 15,49,-15 sits on the cube's corner (49 is 64 minus 15), so it is found; 16,64,0 is one
        // block outside and must not be reported.
        world.setBlock(15, 49, -15, Material.SPAWNER);
        world.setBlock(16, 64, 0, Material.SPAWNER);
        assertEquals(List.of("§e=== Тест обнаружения спавнеров ===", PREFIX + "§aSpawner found at 15, 49, -15"),
            run(steve, "nospawnerxp test"));
    }

    @Test
    void permissionsListTheBypassAndThePlayersOwn() {
        assertEquals("§enospawnerxp.bypass §7- XP and drops from spawner mobs",
            console("nospawnerxp permissions").get(2));
        // perms answers like permissions; the player's own nodes are listed but other.perm must
        // not appear.
        List<String> lines = run(player("Steve", "nospawnerxp.admin", "other.perm"), "nospawnerxp perms");
        assertTrue(lines.contains("§7Обход блокировки: §cНет"));
        assertTrue(lines.contains("§7  - §fnospawnerxp.admin§7: §atrue"));
        assertFalse(lines.toString().contains("other.perm"));
    }

    @Test
    void languageIsSetInAnyCaseAndSaved() throws Exception {
        // Ru is lowercased before it is saved, and from then on the help heading uses the ru text.
        assertEquals("§aЯзык установлен: RU", console("nospawnerxp lang Ru").get(0));
        assertTrue(read("config.yml").contains("language: ru"));
        assertEquals(PREFIX + "§6Команды NoSpawnerXP", console("nospawnerxp").get(0));
        // An unsupported code is refused, and the current language stays RU.
        assertEquals(List.of("§cПоддерживаемые языки: en, ru", "§7Текущий язык: RU"), console("nospawnerxp language fr"));
        assertEquals("§cИспользование: /nospawnerxp language <en|ru>", console("nospawnerxp language").get(0));
    }

    @Test
    void customitemsListIsCutAtTwenty() {
        // Every Material value is made rare, so the list is longer than the 20 shown.
        Arrays.stream(Material.values()).forEach(plugin.getCustomItemsManager()::addRareMaterial);
        List<String> lines = console("nospawnerxp customitems list");
        int extra = Material.values().length - 20;
        assertEquals("§7Materials: §f" + Material.values().length, lines.get(1));
        // 4 fixed lines, 20 entries and one overflow line; with 27 materials that line reports 7
        // more.
        assertEquals(4 + 20 + 1, lines.size());
        assertEquals("§7  ... и еще " + extra + " предметов", lines.get(lines.size() - 1));
    }

    @Test
    void customitemsReloadStatsAndHelp() throws Exception {
        // One rare material and one namespaced item, so stats must count 1 and 1.
        write("custom_items.yml", "vanilla-rare:\n- COAL\nnamespaced-items:\n- a:b\n");
        assertEquals(List.of("§aКастомные предметы перезагружены!"), console("nospawnerxp customitems reload"));
        assertEquals(List.of("§e=== Статистика кастомных предметов ===", "§7Всего редких материалов: §f1",
            "§7Всего namespaced предметов: §f1", "§7Использование кастомного списка: §aВключено", "§7Режим предметов: §fnone"),
            console("nospawnerxp customitems stats"));
        // An unknown customitems subcommand prints the same usage as none.
        assertEquals(console("nospawnerxp customitems"), console("nospawnerxp customitems bogus"));
    }

    @Test
    void notificationsToggleIsSavedAndShown() throws Exception {
        // Notifications start on, so the first toggle turns them off and saves show-messages:
        // false.
        assertEquals("§aУведомления выключены!", console("nospawnerxp notify toggle").get(0));
        assertTrue(read("config.yml").contains("show-messages: false"));
        assertEquals("§7Уведомления: §cВыключены", console("nospawnerxp notifications status").get(1));
        // Without a subcommand the status also appears at index 1.
        assertEquals("§7Текущий статус: §cВыключены", console("nospawnerxp notifications").get(1));
    }

    @Test
    void tabCompletion() {
        // Matching ignores case and keeps the order of the full list; an empty last word offers
        // all 10 subcommands.
        assertEquals(List.of("check", "clearorbs", "customitems"), server.tabComplete(server.getConsoleSender(), "nospawnerxp C"));
        assertEquals(10, server.tabComplete(server.getConsoleSender(), "nospawnerxp ").size());
        assertEquals(List.of("en", "ru"), server.tabComplete(server.getConsoleSender(), "nospawnerxp language "));
        assertEquals(List.of("reload", "list", "stats"), server.tabComplete(server.getConsoleSender(), "nospawnerxp customitems l"));
        assertEquals(List.of("toggle", "status"), server.tabComplete(server.getConsoleSender(), "nospawnerxp notifications "));
        // Only the full word language is completed; lang gets an empty list.
        assertEquals(List.of(), server.tabComplete(server.getConsoleSender(), "nospawnerxp lang "));
    }
}
