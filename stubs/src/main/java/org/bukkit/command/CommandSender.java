// Part of the stand-in server (stubs/): who runs a command; it prints and keeps what it is sent.
package org.bukkit.command;

import java.util.List;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String permission);

    List<String> getMessages();
}
