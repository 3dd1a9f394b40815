// Part of the stand-in server (stubs/): what a plug-in's plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final Map<String, Object> yaml;

    public PluginDescriptionFile(InputStream in) {
        // No key is checked here, so a missing name or main gives null, where Bukkit rejects the
        // file as an invalid description.
        yaml = new Yaml().load(in);
    }

    public String getName() {
        return (String) yaml.get("name");
    }

    public String getVersion() {
        return String.valueOf(yaml.get("version"));
    }

    public String getMain() {
        return (String) yaml.get("main");
    }

    /** author first, then authors. */
    public List<String> getAuthors() {
        List<String> authors = new ArrayList<>();
        if (yaml.get("author") != null) {
            authors.add(yaml.get("author").toString());
        }
        if (yaml.get("authors") instanceof List<?> list) {
            list.forEach(author -> authors.add(author.toString()));
        }
        return authors;
    }

    @SuppressWarnings("unchecked")
    public Set<String> getCommands() {
        return yaml.get("commands") instanceof Map<?, ?> commands ? (Set<String>) commands.keySet() : Set.of();
    }
}
