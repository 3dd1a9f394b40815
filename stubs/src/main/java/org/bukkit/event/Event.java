// Part of the stand-in server (stubs/): an event fired to the registered handlers; here every event keeps a cancel flag.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
