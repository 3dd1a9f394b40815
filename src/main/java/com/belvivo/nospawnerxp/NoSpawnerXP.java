/*
 * Serves as the plugin's entry point. On enable it detects Folia, makes sure the data folder and
 * default config exist, builds the language and custom-item managers, registers both listeners and
 * the command executor, and may start a repeating orb cleanup. The managers read the config while
 * they are constructed, so the default config must be in place first. The cleanup task uses
 * Folia's region scheduler through reflection and falls back to the Bukkit scheduler if that
 * fails. reloadAllConfigs refreshes the main config and then each manager, but it does not
 * reschedule the cleanup task.
 */
package com.belvivo.nospawnerxp;

import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class NoSpawnerXP extends JavaPlugin {
    private static NoSpawnerXP instance;
    private ExperienceControl experienceControl;
    private LanguageManager languageManager;
    private CustomItemsManager customItemsManager;
    private boolean isFolia = false;
    
    @Override
    public void onEnable() {
        // Set first, so getInstance returns null only before enable starts.
        instance = this;
        
        try {
            // Folia is detected by whether its regionized server class exists; Paper has the scheduler API too.
            Class.forName("io.papermc.paper.threadedregions.RegionizedServer");
            isFolia = true;
            getLogger().info("Detected Folia server");
        } catch (ClassNotFoundException e) {
            isFolia = false;
        }
        
        if (!getDataFolder().exists()) {
            getDataFolder().mkdirs();
        }
        
        // Must come before the managers are built because both read getConfig; an existing
        // config.yml is not overwritten.
        saveDefaultConfig();
        
        languageManager = new LanguageManager(this);
        
        customItemsManager = new CustomItemsManager(this);
        
        getServer().getPluginManager().registerEvents(new EventListener(this), this);
        
        experienceControl = new ExperienceControl(this);
        getServer().getPluginManager().registerEvents(experienceControl, this);
        
        // The command must be declared in the plugin description, because otherwise getCommand
        // returns null.
        getCommand("nospawnerxp").setExecutor(new CommandHandler(this));
        
        startCleanupTask();
        
        getLogger().info("==================================");
        getLogger().info("NoSpawnerXP v" + getDescription().getVersion() + " включен!");
        getLogger().info("Автор: " + getDescription().getAuthors());
        getLogger().info("Язык: " + languageManager.getCurrentLanguage());
        getLogger().info("Server Version: " + Bukkit.getVersion());
        getLogger().info("==================================");
        new VersionCompatibility(this).logVersionInfo();
    }
    
    @Override
    public void onDisable() {
        getLogger().info("NoSpawnerXP выключен!");
    }
    
    private void startCleanupTask() {
        // Read only once at enable, so changing these cleanup settings takes effect only after a
        // restart.
        if (getConfig().getBoolean("settings.auto-cleanup", false)) {
            // The interval is in ticks, so the default of 6000 is five minutes at 20 ticks per
            // second.
            int interval = getConfig().getInt("settings.cleanup-interval", 6000);
            
            if (isFolia) {
                try {
                    setupFoliaScheduler(interval);
                } catch (Exception e) {
                    getLogger().warning("Folia scheduler failed: " + e.getMessage());
                    getLogger().warning("Falling back to Bukkit scheduler");
                    setupBukkitScheduler(interval);
                }
            } else {
                setupBukkitScheduler(interval);
            }
        }
    }
    
    // Uses reflection so the plugin still loads on servers without the Folia API
    private void setupFoliaScheduler(long interval) throws Exception {
        Class<?> regionSchedulerClass = Class.forName("io.papermc.paper.threadedregions.scheduler.RegionScheduler");
        // getRegionScheduler is called reflectively on the server object. The task is later
        // scheduled at the first world's spawn, so at least one world must be loaded.
        Object regionScheduler = getServer().getClass().getMethod("getRegionScheduler").invoke(getServer());
        
        Consumer<Object> task = new Consumer<Object>() {
            @Override
            public void accept(Object scheduledTask) {
                if (experienceControl != null) {
                    experienceControl.clearAllExperienceOrbs();
                    if (getConfig().getBoolean("debug", false)) {
                        getLogger().info("Выполнена периодическая очистка орбов опыта (Folia)");
                    }
                }
            }
        };
        
        // The first run is after 1 tick, then every interval ticks, in the region of the first world's spawn.
        regionSchedulerClass.getMethod("runAtFixedRate", Plugin.class, Location.class, Consumer.class, long.class, long.class)
            .invoke(regionScheduler, this, getServer().getWorlds().get(0).getSpawnLocation(), task, 1L, interval);
    }
    
    private void setupBukkitScheduler(long interval) {
        BukkitScheduler scheduler = getServer().getScheduler();
        // Both the delay and the period are the interval, so the first Bukkit cleanup comes after
        // a full interval, whereas the Folia path starts after one tick.
        scheduler.runTaskTimer(this, () -> {
            if (experienceControl != null) {
                experienceControl.clearAllExperienceOrbs();
                if (getConfig().getBoolean("debug", false)) {
                    getLogger().info("Выполнена периодическая очистка орбов опыта");
                }
            }
        }, interval, interval);
    }
    
    public static NoSpawnerXP getInstance() {
        return instance;
    }
    
    public ExperienceControl getExperienceControl() {
        return experienceControl;
    }
    
    public LanguageManager getLanguageManager() {
        return languageManager;
    }
    
    public CustomItemsManager getCustomItemsManager() {
        return customItemsManager;
    }
    
    public boolean isFolia() {
        return isFolia;
    }
    
    public void reloadAllConfigs() {
        // The main config is reloaded first so the managers see the new values, such as "language"
        // and "settings.use-custom-items-list".
        reloadConfig();
        // The null checks cover a call made before onEnable has built the managers.
        if (languageManager != null) {
            languageManager.reload();
        }
        if (customItemsManager != null) {
            customItemsManager.reload();
        }
    }
}
