/*
 * Checks what enabling leaves behind and how the language and version helpers answer. Enabling
 * must copy the four data files into plugins/NoSpawnerXP, bind the command to CommandHandler,
 * register the listeners and log its start lines. Later tests edit the copied message files,
 * reload them and follow the lookup order, then feed the server made-up version strings and build
 * VersionCompatibility again each time.
 */
package com.belvivo.nospawnerxp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;

class EnableTest extends ServerTest {
    @Test
    void enableWritesItsFilesRegistersAndLogs() {
        // folder is the test's temporary directory, so the data folder is plugins/NoSpawnerXP
        // inside it.
        assertEquals(new File(folder, "plugins/NoSpawnerXP"), plugin.getDataFolder());
        for (String file : List.of("config.yml", "messages_en.yml", "messages_ru.yml", "custom_items.yml")) {
            assertTrue(dataFile(file).isFile(), file);
        }
        assertInstanceOf(CommandHandler.class, plugin.getCommand("nospawnerxp").getExecutor());
        assertTrue(server.getPluginManager().getListeners().stream().anyMatch(EventListener.class::isInstance));
        // The very ExperienceControl instance the plug-in holds must be registered, not merely one
        // of that class.
        assertTrue(server.getPluginManager().getListeners().contains(plugin.getExperienceControl()));
        assertTrue(server.getLog().contains("[INFO] [NoSpawnerXP] NoSpawnerXP v1.0.0 включен!"), server.getLog().toString());
        assertTrue(server.getLog().contains("[INFO] [NoSpawnerXP] Язык: en"));
        assertTrue(server.getLog().contains("[INFO] [NoSpawnerXP] Major: 20, Minor: 4"));
        // stop runs onDisable, whose farewell must be the last log line.
        server.stop();
        assertEquals("[INFO] [NoSpawnerXP] NoSpawnerXP выключен!", server.getLog().get(server.getLog().size() - 1));
    }

    @Test
    void savedFilesAreNotOverwrittenAtTheNextStart() throws Exception {
        // restartWith saves the language and starts again on the same folder; ru surviving shows
        // the saved config was not replaced by the jar's copy.
        restartWith("language", "ru");
        assertEquals("ru", plugin.getLanguageManager().getCurrentLanguage());
    }

    @Test
    void keysMissingFromASavedMessageFileAreFilledFromTheJar() throws Exception {
        // A file holding only the prefix: reload must add the missing keys from the jar while
        // keeping the edited prefix, which then heads the message.
        write("messages_ru.yml", "prefix: '[RU] '\n");
        plugin.getLanguageManager().reload();
        assertTrue(read("messages_ru.yml").contains("no-permission:"));
        assertEquals("[RU] §cУ вас нет прав на использование этой команды!",
            plugin.getLanguageManager().getMessage("no-permission", "ru"));
    }

    @Test
    void messagesFallBackToEnglishThenToTheKey() throws Exception {
        // Keys that exist only in the English file, to test the fallback for ru and for an unknown
        // language.
        write("messages_en.yml", read("messages_en.yml") + "only-en: '&aHello {name}'\nonly-en-list:\n- one\n- two\n");
        LanguageManager languages = plugin.getLanguageManager();
        languages.reload();
        assertEquals(Set.of("en", "ru"), languages.getLanguages().keySet());
        String prefix = languages.getMessage("prefix");
        // The English text is used, yet {name} stays, because getMessage alone fills no
        // placeholders.
        assertEquals(prefix + "§aHello {name}", languages.getMessage("only-en", "ru"));
        assertEquals(prefix + "§aHello {name}", languages.getMessage("only-en", "de"));
        // Only the first line of a list gets the prefix.
        assertEquals(List.of(prefix + "one", "two"), languages.getMessageList("only-en-list", "ru"));
        // A key found in no file comes back as the key in brackets, with no prefix.
        assertEquals("[missing]", languages.getMessage("missing", "ru"));
        assertEquals(List.of("[missing]"), languages.getMessageList("missing"));
        // A placeholder with no value, here {other}, is left as it is while & codes become §.
        assertEquals("§aHello Steve {other}", languages.translate("&aHello {name} {other}", Map.of("name", "Steve")));
        assertEquals(List.of("1", "2"), languages.translateList(List.of("{n}", "2"), Map.of("n", "1")));
    }

    @Test
    void versionCompatibilityAnswersFromTheServerVersion() {
        VersionCompatibility version = new VersionCompatibility(plugin);
        assertEquals(20, version.getMajorVersion());
        assertEquals(4, version.getMinorVersion());
        // Both checks compare against the server's 1.20.4: 19.9 and 20.4 pass, 20.5 does not.
        assertTrue(version.supportsVersion(19, 9));
        assertTrue(version.isVersionAtLeast(20, 4));
        assertFalse(version.supportsVersion(20, 5));
        // Names are matched in any case, and an unknown name gives the default passed in.
        assertEquals(Material.DIAMOND, version.getMaterial("diamond", Material.STONE));
        assertEquals(Material.STONE, version.getMaterial("no_such_block", Material.STONE));
        assertEquals(EntityType.ZOMBIE, version.getEntityType("zombie", EntityType.PIG));
        assertEquals(EntityType.PIG, version.getEntityType("no_such_mob", EntityType.PIG));
        assertTrue(version.isClassAvailable("org.bukkit.Bukkit"));
        // A Paper-only class cannot be loaded here, so isPaper and isFolia are both expected
        // false.
        assertFalse(version.isClassAvailable("io.papermc.paper.threadedregions.RegionizedServer"));
        assertFalse(version.isPaper() || version.isFolia());
    }

    @Test
    void unreadableVersionsFallBackTo113() {
        // The numbers come from the MC: part: 1.19.4 gives 19 and 4, and 1.21 with no third number
        // gives minor 0.
        server.setVersion("git-1234 (MC: 1.19.4-R0.1-SNAPSHOT)");
        assertEquals(List.of(19, 4), versionOf());
        server.setVersion("StandIn (MC: 1.21)");
        assertEquals(List.of(21, 0), versionOf());
        // With no MC: part, as here and in a.b.c, the result falls back to 13 and 0 and a warning
        // is logged.
        server.setVersion("StandIn");
        assertEquals(List.of(13, 0), versionOf());
        server.setVersion("a.b.c");
        assertEquals(List.of(13, 0), versionOf());
        assertTrue(server.getLog().contains("[WARNING] [NoSpawnerXP] Failed to parse major version"));
    }

    /**
     * A fresh instance reads the version again after each setVersion.
     */
    private List<Integer> versionOf() {
        VersionCompatibility version = new VersionCompatibility(plugin);
        return List.of(version.getMajorVersion(), version.getMinorVersion());
    }
}
