/*
 * Loads the "en" and "ru" message files from the data folder and serves coloured, prefixed
 * messages by key. Before loading, it copies out any bundled file that is missing and merges in
 * keys the saved files lack. The active language comes from the main config's "language" entry
 * when loading runs, and setLanguage switches only to a loaded language. Lookups fall back from
 * the requested language to "en", and then to the key in brackets. translate fills "{name}"
 * placeholders and applies '&' colour codes, and reload clears everything and rebuilds it from
 * disk.
 */
package com.belvivo.nospawnerxp;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class LanguageManager {
    private final NoSpawnerXP plugin;
    private final Map<String, FileConfiguration> languages;
    private String currentLanguage;
    
    public LanguageManager(NoSpawnerXP plugin) {
        this.plugin = plugin;
        this.languages = new HashMap<>();
        loadLanguages();
    }
    
    private void loadLanguages() {
        // This value may name a language with no loaded file, such as "de", in which case lookups
        // fall back to "en".
        currentLanguage = plugin.getConfig().getString("language", "en");
        
        saveDefaultLanguageFile("en");
        saveDefaultLanguageFile("ru");
        
        loadLanguage("en");
        loadLanguage("ru");
        
        plugin.getLogger().info("Loaded languages: " + String.join(", ", languages.keySet()));
    }
    
    private void saveDefaultLanguageFile(String lang) {
        File langFile = new File(plugin.getDataFolder(), "messages_" + lang + ".yml");
        if (!langFile.exists()) {
            plugin.saveResource("messages_" + lang + ".yml", false);
        }
    }
    
    private void loadLanguage(String lang) {
        try {
            File langFile = new File(plugin.getDataFolder(), "messages_" + lang + ".yml");
            FileConfiguration config = YamlConfiguration.loadConfiguration(langFile);
            
            // Fill in keys missing from the saved file with the bundled defaults
            Reader defaultConfigStream = new InputStreamReader(
                plugin.getResource("messages_" + lang + ".yml"), StandardCharsets.UTF_8);
            YamlConfiguration defaultConfig = YamlConfiguration.loadConfiguration(defaultConfigStream);
            config.setDefaults(defaultConfig);
            // copyDefaults with the following save writes keys that exist in the bundled file but
            // not on disk, while existing values stay as they are.
            config.options().copyDefaults(true);
            config.save(langFile);
            
            languages.put(lang, config);
            plugin.getLogger().info("Language '" + lang + "' loaded successfully");
            
        } catch (Exception e) {
            // A language that fails here is never put in the map, so its lookups fall back to
            // "en".
            plugin.getLogger().severe("Failed to load language '" + lang + "': " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    public String getMessage(String key) {
        return getMessage(key, currentLanguage);
    }
    
    public String getMessage(String key, String lang) {
        FileConfiguration config = languages.get(lang);
        // An unknown language falls back to the "en" file, and with no "en" either the result is
        // the bracketed key.
        if (config == null) {
            config = languages.get("en");
            if (config == null) {
                return "[" + key + "]";
            }
        }
        
        String message = config.getString(key);
        if (message == null) {
            // A key missing in "ru" is retried once in "en", and a key missing in "en" returns,
            // for example, "[no-xp]".
            if (!lang.equals("en")) {
                return getMessage(key, "en");
            }
            return "[" + key + "]";
        }
        
        String prefix = config.getString("prefix", "");
        // The prefix is added to every message except the "prefix" key itself, so that key is not
        // prefixed twice.
        if (!prefix.isEmpty() && !key.equals("prefix")) {
            message = prefix + message;
        }
        
        // Colour translation runs after the prefix is joined, so '&' codes in the prefix are
        // converted too.
        return ChatColor.translateAlternateColorCodes('&', message);
    }
    
    public List<String> getMessageList(String key) {
        return getMessageList(key, currentLanguage);
    }
    
    public List<String> getMessageList(String key, String lang) {
        FileConfiguration config = languages.get(lang);
        if (config == null) {
            config = languages.get("en");
            if (config == null) {
                return List.of("[" + key + "]");
            }
        }
        
        List<String> messages = config.getStringList(key);
        if (messages.isEmpty()) {
            if (!lang.equals("en")) {
                return getMessageList(key, "en");
            }
            return List.of("[" + key + "]");
        }
        
        // The lines are coloured before the prefix is added, which is why the prefix is translated
        // separately; it goes only on the first line.
        messages.replaceAll(msg -> ChatColor.translateAlternateColorCodes('&', msg));
        
        String prefix = config.getString("prefix", "");
        if (!prefix.isEmpty() && !messages.isEmpty()) {
            messages.set(0, ChatColor.translateAlternateColorCodes('&', prefix) + messages.get(0));
        }
        
        return messages;
    }
    
    public String translate(String text, Map<String, String> placeholders) {
        String result = text;
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            // For example, "Hi {player}" with player mapped to "Alex" becomes "Hi Alex"; unknown
            // placeholders stay as they are.
            result = result.replace("{" + entry.getKey() + "}", entry.getValue());
        }
        return ChatColor.translateAlternateColorCodes('&', result);
    }
    
    public List<String> translateList(List<String> list, Map<String, String> placeholders) {
        List<String> result = new ArrayList<>();
        for (String line : list) {
            result.add(translate(line, placeholders));
        }
        return result;
    }
    
    public void reload() {
        languages.clear();
        loadLanguages();
    }
    
    public String getCurrentLanguage() {
        return currentLanguage;
    }
    
    public void setLanguage(String lang) {
        // Unknown languages are ignored without a message, and an accepted choice is written to
        // config.yml so it survives a restart.
        if (languages.containsKey(lang)) {
            currentLanguage = lang;
            plugin.getConfig().set("language", lang);
            plugin.saveConfig();
        }
    }
    
    public Map<String, FileConfiguration> getLanguages() {
        // The map is copied, but the FileConfiguration objects inside it are the same ones this
        // manager uses.
        return new HashMap<>(languages);
    }
}
