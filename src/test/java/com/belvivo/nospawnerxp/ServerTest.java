package com.belvivo.nospawnerxp;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in server in a new folder and loads the plug-in through its plugin.yml. */
abstract class ServerTest {
    @TempDir
    File folder;
    Server server;
    NoSpawnerXP plugin;
    World world;

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder);
        plugin = (NoSpawnerXP) server.loadPlugin(getClass().getClassLoader());
        world = server.getWorlds().get(0);
    }

    /** Saves config.yml with the value and starts the server again on the same folder. */
    void restartWith(String path, Object value) throws Exception {
        plugin.getConfig().set(path, value);
        plugin.saveConfig();
        server.stop();
        start();
    }

    Player player(String name, String... permissions) {
        return world.addEntity(new Player(name, new Location(world, 0, 64, 0), permissions));
    }

    /** What the sender is sent for the command line. */
    List<String> run(CommandSender sender, String line) {
        sender.getMessages().clear();
        server.dispatchCommand(sender, line);
        return new ArrayList<>(sender.getMessages());
    }

    List<String> console(String line) {
        return run(server.getConsoleSender(), line);
    }

    File dataFile(String name) {
        return new File(plugin.getDataFolder(), name);
    }

    String read(String name) throws IOException {
        return Files.readString(dataFile(name).toPath(), StandardCharsets.UTF_8);
    }

    void write(String name, String text) throws IOException {
        Files.writeString(dataFile(name).toPath(), text, StandardCharsets.UTF_8);
    }
}
