// Part of the stand-in server (stubs/): loads a plug-in, dispatches its command, fires its events and runs its tasks.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final List<World> worlds = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final List<String> log = new ArrayList<>();
    private String version = "StandIn (MC: 1.20.4)";

    public Server(File folder) {
        this.folder = folder;
        worlds.add(new World(this));
        Bukkit.setServer(this);
    }

    /** Reads plugin.yml through the loader, creates the main class, registers its commands and enables it. */
    public JavaPlugin loadPlugin(ClassLoader loader) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(new File(folder, "plugins"), description.getName()));
        for (String name : description.getCommands()) {
            commands.put(name, new PluginCommand());
        }
        plugins.add(plugin);
        // Enables straight away; unlike Bukkit, onLoad is never called before onEnable.
        plugin.onEnable();
        return plugin;
    }

    public void stop() {
        // Only calls onDisable; Bukkit's disabling also cancels the plug-in's tasks and
        // unregisters its listeners.
        plugins.forEach(JavaPlugin::onDisable);
    }

    /** Runs a typed command line ("nospawnerxp info", a leading / allowed) as the sender. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        // Calls the executor directly, skipping the permission test and usage message that
        // Bukkit's PluginCommand applies around it.
        return command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Completions for the last word of the line; an empty last word after a space counts as a word. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.stripLeading().replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null || !(command.getExecutor() instanceof TabCompleter completer)) {
            return List.of();
        }
        return completer.onTabComplete(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void tick(long ticks) {
        scheduler.tick(ticks);
    }

    public void log(String line) {
        System.out.println(line);
        log.add(line);
    }

    public List<String> getLog() {
        return log;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public List<World> getWorlds() {
        return worlds;
    }
}
