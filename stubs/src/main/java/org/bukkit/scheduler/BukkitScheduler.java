// Part of the stand-in server (stubs/): repeating tasks on the server's clock, which moves only by tick.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long now;

    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.add(new Task(task, period, now + delay));
    }

    /** Moves the clock tick by tick, running each task that falls due. */
    public void tick(long ticks) {
        for (long i = 0; i < ticks; i++) {
            now++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.due <= now) {
                    task.due += task.period;
                    task.runnable.run();
                }
            }
        }
    }

    private static final class Task {
        private final Runnable runnable;
        private final long period;
        private long due;

        private Task(Runnable runnable, long period, long due) {
            this.runnable = runnable;
            this.period = period;
            this.due = due;
        }
    }
}
