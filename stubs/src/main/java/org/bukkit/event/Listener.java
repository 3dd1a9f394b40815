// Part of the stand-in server (stubs/): a holder of @EventHandler methods.
package org.bukkit.event;

public interface Listener {
}
