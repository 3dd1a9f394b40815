// Part of the stand-in server (stubs/): a metadata value set by a plug-in; nothing here reads the value back.
package org.bukkit.metadata;

import org.bukkit.plugin.java.JavaPlugin;

public class FixedMetadataValue {
    public FixedMetadataValue(JavaPlugin owningPlugin, Object value) {
    }
}
