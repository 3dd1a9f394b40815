// Part of the stand-in server (stubs/): the start. Loads the plug-in jar given as the argument and reads console lines
// from standard input until "stop" or the end of input; the lines are listed in the README.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

/**
 * The first word of each line picks an action, and any other first word sends the whole line to
 * the console sender as a command. Players are kept by name so that as, tab and kill can find
 * them, while kill and drop look entities up by their numeric id. A RuntimeException from one
 * line, such as a missing word or a bad number or enum name, is printed as Error and the loop goes
 * on to the next line.
 */
public final class Console {
    private Console() {
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        server.loadPlugin(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Console.class.getClassLoader()));
        World world = server.getWorlds().get(0);
        Map<String, Player> players = new HashMap<>();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
            String[] w = line.trim().split("\\s+");
            try {
                switch (w[0]) {
                    case "" -> { }
                    case "player" -> {
                        players.put(w[1], world.addEntity(new Player(w[1], at(world, w, 2), Arrays.copyOfRange(w, 5, w.length))));
                        System.out.println(w[1] + " joined as " + players.get(w[1]).getEntityId());
                    }
                    case "as" -> server.dispatchCommand(players.get(w[1]), line.stripLeading().split(" ", 3)[2]);
                    case "tab" -> {
                        CommandSender sender = w[1].equals("console") ? server.getConsoleSender() : players.get(w[1]);
                        System.out.println(server.tabComplete(sender, line.stripLeading().split(" ", 3)[2]));
                    }
                    case "block" -> {
                        world.setBlock(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Material.valueOf(w[4]));
                        System.out.println("block " + w[4] + " at " + w[1] + " " + w[2] + " " + w[3]);
                    }
                    case "spawn" -> {
                        LivingEntity mob = world.spawn(at(world, w, 3), EntityType.valueOf(w[1]), SpawnReason.valueOf(w[2]));
                        System.out.println(mob == null ? "spawn cancelled" : w[1] + " spawned as " + mob.getEntityId());
                    }
                    case "orb" -> System.out.println("orb " + world.addEntity(new ExperienceOrb(at(world, w, 1), Integer.parseInt(w[4]))).getEntityId());
                    case "kill" -> {
                        EntityDeathEvent event = ((LivingEntity) entity(world, w[1])).die(players.get(w[2]), Integer.parseInt(w[3]),
                            Arrays.stream(w).skip(4).map(ItemStack::parse).toList());
                        System.out.println("died: XP " + event.getDroppedExp() + ", drops " + event.getDrops());
                    }
                    case "drop" -> System.out.println(entity(world, w[1]).drop(ItemStack.parse(w[2])) ? "item fell" : "drop cancelled");
                    case "entities" -> world.getEntities().forEach(e -> System.out.println(
                        e.getEntityId() + " " + e.getType() + " at " + e.getLocation() + " " + e.getMetadataKeys()));
                    case "tick" -> {
                        server.tick(Long.parseLong(w[1]));
                        System.out.println(w[1] + " ticks passed");
                    }
                    default -> server.dispatchCommand(server.getConsoleSender(), line);
                }
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
        }
        server.stop();
    }

    private static Location at(World world, String[] words, int from) {
        return new Location(world, Double.parseDouble(words[from]), Double.parseDouble(words[from + 1]), Double.parseDouble(words[from + 2]));
    }

    private static Entity entity(World world, String id) {
        return world.getEntities().stream().filter(e -> e.getEntityId() == Integer.parseInt(id)).findFirst()
            .orElseThrow(() -> new IllegalArgumentException("no entity " + id));
    }
}
