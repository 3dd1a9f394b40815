// Part of the stand-in server (stubs/): the server's console, which holds every permission.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class ConsoleCommandSender implements CommandSender {
    private final List<String> messages = new ArrayList<>();

    @Override
    public void sendMessage(String message) {
        System.out.println(message.replaceAll("§.", ""));
        messages.add(message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    @Override
    public List<String> getMessages() {
        return messages;
    }
}
