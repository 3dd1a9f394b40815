// Part of the stand-in server (stubs/): loads a configuration from YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    /** A missing or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        if (!file.exists()) {
            return new YamlConfiguration();
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return loadConfiguration(reader);
        } catch (IOException e) {
            System.err.println("Cannot read " + file + ": " + e.getMessage());
            return new YamlConfiguration();
        }
    }

    @SuppressWarnings("unchecked")
    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            // A top level that is not a map is passed over silently here, where Bukkit logs it as
            // invalid.
            if (new Yaml().load(reader) instanceof Map<?, ?> data) {
                config.root = (Map<String, Object>) data;
            }
        } catch (RuntimeException e) {
            System.err.println("Cannot load YAML: " + e.getMessage());
        }
        return config;
    }
}
