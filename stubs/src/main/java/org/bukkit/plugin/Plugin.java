// Part of the stand-in server (stubs/): the type a plug-in is handed to the server as.
package org.bukkit.plugin;

public interface Plugin {
}
