// Part of the stand-in server (stubs/): a command that a plug-in declares; the server keeps it under its name.
package org.bukkit.command;

public class Command {
}
