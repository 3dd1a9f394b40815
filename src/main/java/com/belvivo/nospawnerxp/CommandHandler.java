/*
 * Runs the plugin's admin command and its tab completion. onCommand checks the admin permission,
 * then sends the first argument to private handlers. These handlers read or change config values,
 * query the language manager, custom items manager or experience control through the plugin, and
 * reply with coloured chat lines. Many replies are fetched as localized messages and fall back to
 * a hardcoded Russian line when the lookup comes back empty or as the key wrapped in square
 * brackets. Toggles write the config and save it at once, and onTabComplete applies the same
 * permission gate and offers the same subcommand names.
 */
package com.belvivo.nospawnerxp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.permissions.PermissionAttachmentInfo;

/**
 * Serves as both executor and tab completer for the command; it holds no state besides the plugin
 * reference, so every handler reads config and managers fresh at call time and sees the latest
 * reload.
 */
public class CommandHandler implements CommandExecutor, TabCompleter {
    
    /**
     * Gives access to config, language manager, custom items manager and experience control; it is
     * never reassigned after construction.
     */
    private final NoSpawnerXP plugin;
    
    public CommandHandler(NoSpawnerXP plugin) {
        this.plugin = plugin;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Проверка прав
        if (!sender.hasPermission("nospawnerxp.admin")) {
            String noPermMessage = plugin.getLanguageManager().getMessage("no-permission");
            // A message equal to its key in square brackets, here "[no-permission]", is treated
            // like an empty one, and either case falls back to the built-in Russian text; later
            // handlers repeat this pattern with their own keys.
            if (noPermMessage.isEmpty() || noPermMessage.equals("[no-permission]")) {
                sender.sendMessage(ChatColor.RED + "У вас нет прав на использование этой команды!");
            } else {
                sender.sendMessage(noPermMessage);
            }
            // Returning true even on denial means Bukkit does not also print the command's usage
            // text.
            return true;
        }
        
        // A bare command with no arguments shows the help list instead of failing.
        if (args.length == 0) {
            sendHelp(sender);
            return true;
        }
        
        // Lowercasing the subcommand makes "RELOAD" and "reload" equivalent; stacked case labels
        // let aliases such as perms, lang and notify share a branch.
        switch (args[0].toLowerCase()) {
            case "reload":
                reloadPlugin(sender);
                break;
                
            case "info":
                sendInfo(sender);
                break;
                
            case "debug":
                toggleDebug(sender);
                break;
                
            case "check":
                // check needs the sender's position to look for nearby entities, so console
                // senders get an error instead.
                if (sender instanceof Player) {
                    checkNearbyMobs((Player) sender);
                } else {
                    sender.sendMessage(ChatColor.RED + "Эту команду можно использовать только в игре!");
                }
                break;
                
            case "clearorbs":
                clearExperienceOrbs(sender);
                break;
                
            case "test":
                // test scans blocks around the sender's location, so it also requires a player.
                if (sender instanceof Player) {
                    testSpawnerDetection((Player) sender);
                } else {
                    sender.sendMessage(ChatColor.RED + "Эту команду можно использовать только в игре!");
                }
                break;
                
            case "permissions":
            case "perms":
                showPermissionsInfo(sender);
                break;
                
            case "language":
            case "lang":
                // Without a language code the sender gets usage and the current language, and
                // nothing changes.
                if (args.length >= 2) {
                    setLanguage(sender, args[1]);
                } else {
                    sender.sendMessage(ChatColor.RED + "Использование: /nospawnerxp language <en|ru>");
                    sender.sendMessage(ChatColor.GRAY + "Текущий язык: " + plugin.getLanguageManager().getCurrentLanguage());
                }
                break;
                
            case "customitems":
                // With no second argument only the info block is shown; handleCustomItems repeats
                // the same length guard itself.
                if (args.length >= 2) {
                    handleCustomItems(sender, args);
                } else {
                    showCustomItemsInfo(sender);
                }
                break;
                
            case "notifications":
            case "notify":
                // Notification handling follows the same split: a second argument selects an
                // action, otherwise the info block is shown.
                if (args.length >= 2) {
                    handleNotifications(sender, args);
                } else {
                    showNotificationsInfo(sender);
                }
                break;
                
            default:
                sendHelp(sender);
                break;
        }
        
        // Every path returns true, so unknown subcommands are answered by the help list rather
        // than Bukkit's usage line.
        return true;
    }
    
    /**
     * Configs are reloaded first, so the confirmation text is looked up only after the reload has
     * run.
     */
    private void reloadPlugin(CommandSender sender) {
        plugin.reloadAllConfigs();
        String reloadedMessage = plugin.getLanguageManager().getMessage("reloaded");
        if (reloadedMessage.isEmpty() || reloadedMessage.equals("[reloaded]")) {
            sender.sendMessage(ChatColor.GREEN + "Конфигурация перезагружена успечно!");
        } else {
            sender.sendMessage(reloadedMessage);
        }
    }
    
    /**
     * Builds a placeholder map from plugin metadata and config, then substitutes it into each line
     * of the "command-info" message list; status words are fixed Russian strings with colour
     * prefixes whatever the language.
     */
    private void sendInfo(CommandSender sender) {
        Map<String, String> placeholders = new HashMap<>();
        
        // Получаем данные
        placeholders.put("version", plugin.getDescription().getVersion());
        // Authors are joined with ", ", so a plugin with authors A and B shows "A, B", and an
        // empty author list yields an empty string.
        placeholders.put("author", String.join(", ", plugin.getDescription().getAuthors()));
        
        // A missing disable-xp key reads as true, so the status shows enabled unless the config
        // says otherwise.
        boolean disableXP = plugin.getConfig().getBoolean("disable-xp", true);
        placeholders.put("xp-status", disableXP ? 
            ChatColor.GREEN + "Включено" : ChatColor.RED + "Выключено");
        
        boolean debug = plugin.getConfig().getBoolean("debug", false);
        placeholders.put("debug-status", debug ? 
            ChatColor.GREEN + "Включен" : ChatColor.RED + "Выключен");
        
        boolean keepItems = plugin.getConfig().getBoolean("settings.keep-items", false);
        placeholders.put("keep-items-status", keepItems ? 
            ChatColor.GREEN + "Да" : ChatColor.RED + "Нет");
        
        String bypassPerm = plugin.getConfig().getString("permissions.bypass-permission", "nospawnerxp.bypass");
        placeholders.put("bypass-permission", bypassPerm);
        
        String language = plugin.getLanguageManager().getCurrentLanguage();
        // The language code is shown uppercased, for example "ru" becomes "RU".
        placeholders.put("language", language.toUpperCase());
        
        boolean showMessages = plugin.getConfig().getBoolean("settings.show-messages", true);
        placeholders.put("show-messages-status", showMessages ? 
            ChatColor.GREEN + "Включены" : ChatColor.RED + "Выключены");
        
        // Получаем и переводим сообщения
        List<String> infoLines = plugin.getLanguageManager().getMessageList("command-info");
        
        for (String line : infoLines) {
            // Reassigning the loop variable only changes the local string; the list returned by
            // the language manager is left as it was.
            line = plugin.getLanguageManager().translate(line, placeholders);
            sender.sendMessage(line);
        }
        
        // Дополнительная информация
        sender.sendMessage(ChatColor.GRAY + "Язык: " + ChatColor.WHITE + language.toUpperCase());
        // keep-items-mode is printed raw and defaults to "none" when absent.
        sender.sendMessage(ChatColor.GRAY + "Режим предметов: " + ChatColor.WHITE + 
            plugin.getConfig().getString("settings.keep-items-mode", "none"));
    }
    
    /**
     * Reads debug with a default of false and inverts it, so a config without the key switches
     * debug on at the first call; the new value is saved before the reply is chosen.
     */
    private void toggleDebug(CommandSender sender) {
        boolean debug = !plugin.getConfig().getBoolean("debug", false);
        plugin.getConfig().set("debug", debug);
        plugin.saveConfig();
        
        if (debug) {
            String debugMessage = plugin.getLanguageManager().getMessage("debug-enabled");
            if (debugMessage.isEmpty() || debugMessage.equals("[debug-enabled]")) {
                sender.sendMessage(ChatColor.GREEN + "Режим отладки: Включен");
            } else {
                sender.sendMessage(debugMessage);
            }
        } else {
            String debugMessage = plugin.getLanguageManager().getMessage("debug-disabled");
            if (debugMessage.isEmpty() || debugMessage.equals("[debug-disabled]")) {
                sender.sendMessage(ChatColor.GREEN + "Режим отладки: Выключен");
            } else {
                sender.sendMessage(debugMessage);
            }
        }
    }
    
    /**
     * Counts non-player living entities inside a box reaching radius blocks from the player on
     * each axis; with the default radius of 15 that box is 30 blocks wide. Spawner mobs are those
     * carrying the "NoSpawnerXP_fromSpawner" metadata.
     */
    private void checkNearbyMobs(Player player) {
        int radius = plugin.getConfig().getInt("settings.check-radius", 15);
        int spawnerMobs = 0;
        int totalMobs = 0;
        
        for (Entity entity : player.getNearbyEntities(radius, radius, radius)) {
            // Any LivingEntity that is not a player counts, not only hostile mobs.
            if (entity instanceof LivingEntity && !(entity instanceof Player)) {
                totalMobs++;
                // Only the presence of the metadata key is tested; its value is never read.
                if (entity.hasMetadata("NoSpawnerXP_fromSpawner")) {
                    spawnerMobs++;
                }
            }
        }
        
        Map<String, String> placeholders = new HashMap<>();
        placeholders.put("radius", String.valueOf(radius));
        placeholders.put("total-mobs", String.valueOf(totalMobs));
        placeholders.put("spawner-mobs", String.valueOf(spawnerMobs));
        
        // The bypass permission name is configurable and defaults to nospawnerxp.bypass; it is
        // checked on the player who ran the command.
        String bypassPerm = plugin.getConfig().getString("permissions.bypass-permission", "nospawnerxp.bypass");
        boolean canBypass = player.hasPermission(bypassPerm);
        placeholders.put("bypass-status", canBypass ? 
            ChatColor.GREEN + "Есть" : ChatColor.RED + "Нет");
        
        List<String> checkLines = plugin.getLanguageManager().getMessageList("check-nearby");
        for (String line : checkLines) {
            line = plugin.getLanguageManager().translate(line, placeholders);
            player.sendMessage(line);
        }
        
        // Дополнительная информация
        if (plugin.getConfig().getBoolean("debug", false)) {
            // This extra line appears only while debug is true in the config.
            player.sendMessage(ChatColor.GRAY + "Ваш пермишен обхода: " + 
                (canBypass ? ChatColor.GREEN + "Да" : ChatColor.RED + "Нет"));
        }
    }
    
    /**
     * When getExperienceControl returns null the command does nothing and the sender gets no
     * reply.
     */
    private void clearExperienceOrbs(CommandSender sender) {
        if (plugin.getExperienceControl() != null) {
            plugin.getExperienceControl().clearAllExperienceOrbs();
            String clearMessage = plugin.getLanguageManager().getMessage("clear-orbs");
            if (clearMessage.isEmpty() || clearMessage.equals("[clear-orbs]")) {
                sender.sendMessage(ChatColor.GREEN + "Все орбы опыта удалены!");
            } else {
                sender.sendMessage(clearMessage);
            }
        }
    }
    
    /**
     * Scans every block in a cube of side 2*radius+1 around the player; radius 15 gives 31*31*31 =
     * 29791 block lookups. Each matching block sends its own message, and the not-found message is
     * sent only when none matched.
     */
    private void testSpawnerDetection(Player player) {
        player.sendMessage(ChatColor.YELLOW + "=== Тест обнаружения спавнеров ===");
        
        // Проверяем блоки вокруг
        int radius = plugin.getConfig().getInt("settings.check-radius", 15);
        boolean foundSpawner = false;
        
        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    // Matching is by substring of the material name, so any block type whose name
                    // contains "SPAWNER" counts.
                    if (player.getLocation().add(x, y, z).getBlock().getType().toString().contains("SPAWNER")) {
                        foundSpawner = true;
                        Map<String, String> placeholders = new HashMap<>();
                        // Reported coordinates are the player's block coordinate plus the offset;
                        // for a player at X 100.7 with offset -3 the scanned block is floor(97.7)
                        // = 97, matching 100 + (-3).
                        placeholders.put("x", String.valueOf(player.getLocation().getBlockX() + x));
                        placeholders.put("y", String.valueOf(player.getLocation().getBlockY() + y));
                        placeholders.put("z", String.valueOf(player.getLocation().getBlockZ() + z));
                        
                        String foundMessage = plugin.getLanguageManager().getMessage("test-detection.found");
                        if (foundMessage.isEmpty() || foundMessage.equals("[test-detection.found]")) {
                            player.sendMessage(ChatColor.GREEN + "Найден спавнер на координатах: " + 
                                (player.getLocation().getBlockX() + x) + ", " +
                                (player.getLocation().getBlockY() + y) + ", " +
                                (player.getLocation().getBlockZ() + z));
                        } else {
                            player.sendMessage(plugin.getLanguageManager().translate(foundMessage, placeholders));
                        }
                    }
                }
            }
        }
        
        // The not-found message gets only the radius placeholder, for example "15".
        if (!foundSpawner) {
            Map<String, String> placeholders = new HashMap<>();
            placeholders.put("radius", String.valueOf(radius));
            
            String notFoundMessage = plugin.getLanguageManager().getMessage("test-detection.not-found");
            if (notFoundMessage.isEmpty() || notFoundMessage.equals("[test-detection.not-found]")) {
                player.sendMessage(ChatColor.RED + "Спавнеры не найдены в радиусе " + radius + " блоков");
            } else {
                player.sendMessage(plugin.getLanguageManager().translate(notFoundMessage, placeholders));
            }
        }
    }
    
    /**
     * Sends the "command-permissions" lines with the bypass permission substituted, then, for
     * players only, their bypass status and every effective permission whose name starts with
     * "nospawnerxp.".
     */
    private void showPermissionsInfo(CommandSender sender) {
        Map<String, String> placeholders = new HashMap<>();
        
        String bypassPerm = plugin.getConfig().getString("permissions.bypass-permission", "nospawnerxp.bypass");
        placeholders.put("bypass-permission", bypassPerm);
        
        List<String> permLines = plugin.getLanguageManager().getMessageList("command-permissions");
        
        for (String line : permLines) {
            line = plugin.getLanguageManager().translate(line, placeholders);
            sender.sendMessage(line);
        }
        
        // Дополнительная информация для игроков
        if (sender instanceof Player) {
            Player player = (Player) sender;
            sender.sendMessage(ChatColor.YELLOW + "=== Ваши права ===");
            
            boolean hasBypass = player.hasPermission(bypassPerm);
            sender.sendMessage(ChatColor.GRAY + "Обход блокировки: " + 
                (hasBypass ? ChatColor.GREEN + "Да" : ChatColor.RED + "Нет"));
            
            // Показываем все пермишены плагина
            sender.sendMessage(ChatColor.GRAY + "Все пермишены плагина:");
            // Only permissions that are effective on the player are listed, with a false value
            // shown in red; plugin permissions the player has never been given do not appear.
            for (PermissionAttachmentInfo perm : player.getEffectivePermissions()) {
                if (perm.getPermission().startsWith("nospawnerxp.")) {
                    sender.sendMessage(ChatColor.GRAY + "  - " + ChatColor.WHITE + 
                        perm.getPermission() + ChatColor.GRAY + ": " + 
                        (perm.getValue() ? ChatColor.GREEN + "true" : ChatColor.RED + "false"));
                }
            }
        }
        
        // These closing lines are sent to console senders too.
        sender.sendMessage(ChatColor.YELLOW + "=== Команды управления ===");
        sender.sendMessage(ChatColor.GRAY + "/nospawnerxp permissions");
    }
    
    private void setLanguage(CommandSender sender, String lang) {
        // Only "en" and "ru" are accepted, in any case; anything else is refused with the current
        // language shown and no change made.
        if (!lang.equalsIgnoreCase("en") && !lang.equalsIgnoreCase("ru")) {
            sender.sendMessage(ChatColor.RED + "Поддерживаемые языки: en, ru");
            sender.sendMessage(ChatColor.GRAY + "Текущий язык: " + plugin.getLanguageManager().getCurrentLanguage().toUpperCase());
            return;
        }
        
        // The code is lowercased before it is stored, so "RU" is stored as "ru" while the reply
        // echoes "RU".
        plugin.getLanguageManager().setLanguage(lang.toLowerCase());
        sender.sendMessage(ChatColor.GREEN + "Язык установлен: " + lang.toUpperCase());
        sender.sendMessage(ChatColor.GRAY + "Для применения изменений перезагрузите плагин: " + 
            ChatColor.YELLOW + "/nospawnerxp reload");
    }
    
    /**
     * Chooses the action from the second argument; an unrecognised action falls back to the info
     * block rather than an error.
     */
    private void handleCustomItems(CommandSender sender, String[] args) {
        if (args.length < 2) {
            showCustomItemsInfo(sender);
            return;
        }
        
        String subCommand = args[1].toLowerCase();
        
        switch (subCommand) {
            case "reload":
                // The success message is sent unconditionally after the manager's reload call
                // returns.
                plugin.getCustomItemsManager().reload();
                sender.sendMessage(ChatColor.GREEN + "Кастомные предметы перезагружены!");
                break;
                
            case "list":
                listCustomItems(sender);
                break;
                
            case "stats":
                showCustomItemsStats(sender);
                break;
                
            default:
                showCustomItemsInfo(sender);
                break;
        }
    }
    
    private void showCustomItemsInfo(CommandSender sender) {
        sender.sendMessage(ChatColor.YELLOW + "=== Управление кастомными предметами ===");
        sender.sendMessage(ChatColor.GRAY + "/nospawnerxp customitems reload - Перезагрузить предметы");
        sender.sendMessage(ChatColor.GRAY + "/nospawnerxp customitems list - Список предметов");
        sender.sendMessage(ChatColor.GRAY + "/nospawnerxp customitems stats - Статистика");
        sender.sendMessage(ChatColor.GRAY + "Файл конфигурации: plugins/NoSpawnerXP/custom_items.yml");
    }
    
    /**
     * Prints the counts of both sets, then up to 20 material names in the set's iteration order;
     * namespaced items are only counted, never listed.
     */
    private void listCustomItems(CommandSender sender) {
        Set<Material> rareMaterials = plugin.getCustomItemsManager().getRareMaterials();
        Set<String> namespacedItems = plugin.getCustomItemsManager().getNamespacedItems();
        
        sender.sendMessage(ChatColor.YELLOW + "=== Кастомные редкие предметы ===");
        sender.sendMessage(ChatColor.GRAY + "Materials: " + ChatColor.WHITE + rareMaterials.size());
        sender.sendMessage(ChatColor.GRAY + "Namespaced: " + ChatColor.WHITE + namespacedItems.size());
        
        if (rareMaterials.size() > 0) {
            sender.sendMessage(ChatColor.GRAY + "Первые 20 материалов:");
            int count = 0;
            for (Material material : rareMaterials) {
                // The post-increment stops the loop at the 21st element: count is 20 there, so
                // exactly 20 names print.
                if (count++ >= 20) break;
                sender.sendMessage(ChatColor.GRAY + "  - " + ChatColor.WHITE + material.name());
            }
            // For 25 materials the remainder line reads 25 - 20 = 5 more.
            if (rareMaterials.size() > 20) {
                sender.sendMessage(ChatColor.GRAY + "  ... и еще " + (rareMaterials.size() - 20) + " предметов");
            }
        }
    }
    
    /**
     * Shows set sizes plus two config values; use-custom-items-list defaults to true when absent.
     */
    private void showCustomItemsStats(CommandSender sender) {
        Set<Material> rareMaterials = plugin.getCustomItemsManager().getRareMaterials();
        Set<String> namespacedItems = plugin.getCustomItemsManager().getNamespacedItems();
        
        sender.sendMessage(ChatColor.YELLOW + "=== Статистика кастомных предметов ===");
        sender.sendMessage(ChatColor.GRAY + "Всего редких материалов: " + ChatColor.WHITE + rareMaterials.size());
        sender.sendMessage(ChatColor.GRAY + "Всего namespaced предметов: " + ChatColor.WHITE + namespacedItems.size());
        sender.sendMessage(ChatColor.GRAY + "Использование кастомного списка: " + 
            (plugin.getConfig().getBoolean("settings.use-custom-items-list", true) ? 
            ChatColor.GREEN + "Включено" : ChatColor.RED + "Выключено"));
        sender.sendMessage(ChatColor.GRAY + "Режим предметов: " + ChatColor.WHITE + 
            plugin.getConfig().getString("settings.keep-items-mode", "none"));
    }
    
    private void handleNotifications(CommandSender sender, String[] args) {
        if (args.length < 2) {
            showNotificationsInfo(sender);
            return;
        }
        
        String subCommand = args[1].toLowerCase();
        
        // toggle inverts settings.show-messages, which defaults to true, so a config without the
        // key is switched off by the first toggle; the value is saved immediately.
        if (subCommand.equalsIgnoreCase("toggle")) {
            boolean newValue = !plugin.getConfig().getBoolean("settings.show-messages", true);
            
            plugin.getConfig().set("settings.show-messages", newValue);
            plugin.saveConfig();
            
            if (newValue) {
                sender.sendMessage(ChatColor.GREEN + "Уведомления включены!");
            } else {
                sender.sendMessage(ChatColor.GREEN + "Уведомления выключены!");
            }
            sender.sendMessage(ChatColor.GRAY + "Для применения изменений перезагрузите плагин: " + 
                ChatColor.YELLOW + "/nospawnerxp reload");
        } else if (subCommand.equalsIgnoreCase("status")) {
            boolean status = plugin.getConfig().getBoolean("settings.show-messages", true);
            sender.sendMessage(ChatColor.YELLOW + "=== Статус уведомлений ===");
            sender.sendMessage(ChatColor.GRAY + "Уведомления: " + 
                (status ? ChatColor.GREEN + "Включены" : ChatColor.RED + "Выключены"));
            sender.sendMessage(ChatColor.GRAY + "Использование: /nospawnerxp notifications toggle");
        } else {
            showNotificationsInfo(sender);
        }
    }
    
    /**
     * The same show-messages default of true as the toggle is used here, so both agree on the
     * status of a config without the key.
     */
    private void showNotificationsInfo(CommandSender sender) {
        boolean status = plugin.getConfig().getBoolean("settings.show-messages", true);
        sender.sendMessage(ChatColor.YELLOW + "=== Управление уведомлениями ===");
        sender.sendMessage(ChatColor.GRAY + "Текущий статус: " + 
            (status ? ChatColor.GREEN + "Включены" : ChatColor.RED + "Выключены"));
        sender.sendMessage(ChatColor.GRAY + "/nospawnerxp notifications toggle - Вкл/выкл уведомления");
        sender.sendMessage(ChatColor.GRAY + "/nospawnerxp notifications status - Показать статус");
        sender.sendMessage(ChatColor.GRAY + "Уведомления показываются при убийстве мобов из спавнеров");
    }
    
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Проверка прав
        if (!sender.hasPermission("nospawnerxp.admin")) {
            return new ArrayList<>();
        }
        
        if (args.length == 1) {
            // Only the ten full subcommand names are offered; the aliases perms, lang and notify
            // are accepted by onCommand but never suggested.
            List<String> completions = new ArrayList<>(Arrays.asList(
                "reload", "info", "debug", "check", "clearorbs", "test", "permissions", "language", "customitems", "notifications"
            ));
            
            String input = args[0].toLowerCase();
            List<String> filtered = new ArrayList<>();
            
            for (String completion : completions) {
                // Prefix matching on the lowercased input: typing "c" yields check, clearorbs and
                // customitems, and an empty argument yields all ten.
                if (completion.toLowerCase().startsWith(input)) {
                    filtered.add(completion);
                }
            }
            
            return filtered;
        }
        
        if (args.length == 2) {
            // Second-argument lists are returned whole, without prefix filtering, and only for the
            // full names language, customitems and notifications.
            switch (args[0].toLowerCase()) {
                case "language":
                    return Arrays.asList("en", "ru");
                case "customitems":
                    return Arrays.asList("reload", "list", "stats");
                case "notifications":
                    return Arrays.asList("toggle", "status");
            }
        }
        
        // Third and later arguments, and second arguments of other subcommands, get an empty list.
        return new ArrayList<>();
    }
    
    private void sendHelp(CommandSender sender) {
        // Help lines are sent as stored, with no placeholder substitution, followed by the current
        // language in uppercase.
        List<String> helpLines = plugin.getLanguageManager().getMessageList("command-help");
        for (String line : helpLines) {
            sender.sendMessage(line);
        }
        
        // Дополнительная информация
        sender.sendMessage(ChatColor.GRAY + "Текущий язык: " + 
            plugin.getLanguageManager().getCurrentLanguage().toUpperCase());
    }
}
