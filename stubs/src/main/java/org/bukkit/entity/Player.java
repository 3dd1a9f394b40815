// Part of the stand-in server (stubs/): a player holding the permissions it was given.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.permissions.PermissionAttachmentInfo;

public class Player extends LivingEntity implements CommandSender {
    private final String name;
    private final Set<String> permissions;
    private final List<String> messages = new ArrayList<>();

    public Player(String name, Location location, String... permissions) {
        super(EntityType.PLAYER, location);
        this.name = name;
        this.permissions = new LinkedHashSet<>(Arrays.asList(permissions));
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message.replaceAll("§.", ""));
        messages.add(message);
    }

    @Override
    public boolean hasPermission(String permission) {
        // Only the names given at construction count here; Bukkit also grants ops and permissions
        // whose default is true.
        return permissions.contains(permission);
    }

    public Set<PermissionAttachmentInfo> getEffectivePermissions() {
        return permissions.stream().map(p -> new PermissionAttachmentInfo(p, true)).collect(Collectors.toSet());
    }

    @Override
    public List<String> getMessages() {
        return messages;
    }
}
