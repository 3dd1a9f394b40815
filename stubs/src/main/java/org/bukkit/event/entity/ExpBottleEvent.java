// Part of the stand-in server (stubs/): a thrown XP bottle breaks; the stand-in never fires it.
package org.bukkit.event.entity;

import org.bukkit.event.Event;

public class ExpBottleEvent extends Event {
}
