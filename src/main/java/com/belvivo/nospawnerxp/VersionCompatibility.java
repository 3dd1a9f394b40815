package com.belvivo.nospawnerxp;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;

/**
 * Handles version compatibility for Minecraft 1.13 and newer
 */
public class VersionCompatibility {
    
    /**
     * All fields are computed once in the constructor, so the getters return values from that
     * moment.
     */
    private final NoSpawnerXP plugin;
    private final String serverVersion;
    private final int majorVersion;
    private final int minorVersion;
    private final boolean isPaper;
    private final boolean isFolia;
    
    public VersionCompatibility(NoSpawnerXP plugin) {
        this.plugin = plugin;
        this.serverVersion = Bukkit.getVersion();
        // Parsing logs through plugin.getLogger(), so plugin must be assigned before these calls.
        this.majorVersion = parseMajorVersion(serverVersion);
        this.minorVersion = parseMinorVersion(serverVersion);
        this.isPaper = checkPaper();
        this.isFolia = checkFolia();
    }
    
    /**
     * Parses the major version from the server version string
     * @param version Server version string
     * @return Major version number
     */
    private int parseMajorVersion(String version) {
        try {
            // The second dot-separated piece is taken as the major number. For a string whose only
            // dots are in 1.20.4, parts[1] is "20", giving 20.
            String[] parts = version.split("\\.");
            // Too few pieces returns 13 without logging a warning.
            if (parts.length < 2) return 13; // Default to 1.13
            
            String majorStr = parts[1];
            // Remove any non-numeric characters
            majorStr = majorStr.replaceAll("[^0-9]", "");
            
            // If stripping leaves no digits, parseInt throws, and the catch below returns 13.
            return Integer.parseInt(majorStr);
        } catch (Exception e) {
            plugin.getLogger().warning("Failed to parse major version");
            return 13; // Default to 1.13
        }
    }
    
    /**
     * Parses the minor version from the server version string
     * @param version Server version string
     * @return Minor version number
     */
    private int parseMinorVersion(String version) {
        try {
            String[] parts = version.split("\\.");
            if (parts.length < 3) return 0; // Default to .0
            
            // Text after the first hyphen is dropped before stripping non-digits. "4-SNAPSHOT"
            // becomes "4", and "4)" becomes 4.
            String minorStr = parts[2].split("-")[0];
            // Remove any non-numeric characters
            minorStr = minorStr.replaceAll("[^0-9]", "");
            
            // If no digits are left, this throws, and the catch below returns 0.
            return Integer.parseInt(minorStr);
        } catch (Exception e) {
            plugin.getLogger().warning("Failed to parse minor version");
            return 0; // Default to .0
        }
    }
    
    /**
     * Checks if the server is running Paper
     * @return True if Paper is detected
     */
    private boolean checkPaper() {
        try {
            // Detection relies only on whether this class can be loaded.
            Class.forName("com.destroystokyo.paper.PaperConfig");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
    
    /**
     * Checks if the server is running Folia
     * @return True if Folia is detected
     */
    private boolean checkFolia() {
        try {
            Class.forName("io.papermc.paper.threadedregions.RegionizedServer");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
    
    /**
     * Gets the full server version string
     * @return Server version string
     */
    public String getServerVersion() {
        return serverVersion;
    }
    
    /**
     * Gets the major version number (e.g., 13 for 1.13.2)
     * @return Major version number
     */
    public int getMajorVersion() {
        return majorVersion;
    }
    
    /**
     * Gets the minor version number (e.g., 2 for 1.13.2)
     * @return Minor version number
     */
    public int getMinorVersion() {
        return minorVersion;
    }
    
    /**
     * Checks if the server is running Paper
     * @return True if Paper
     */
    public boolean isPaper() {
        return isPaper;
    }
    
    /**
     * Checks if the server is running Folia
     * @return True if Folia
     */
    public boolean isFolia() {
        return isFolia;
    }
    
    /**
     * Checks if the server version supports a specific feature
     * @param minMajor Minimum major version required
     * @param minMinor Minimum minor version required
     * @return True if supported
     */
    public boolean supportsVersion(int minMajor, int minMinor) {
        // Only the parsed major and minor are compared. With 20.1 parsed, (19, 4) is true because
        // 20 > 19, and (20, 2) is false.
        if (majorVersion > minMajor) return true;
        if (majorVersion == minMajor && minorVersion >= minMinor) return true;
        return false;
    }
    
    /**
     * Checks if the version is at least the given major and minor version
     * @param major Minimum major version
     * @param minor Minimum minor version
     * @return True if the server version is at least the given one
     */
    public boolean isVersionAtLeast(int major, int minor) {
        return supportsVersion(major, minor);
    }
    
    /**
     * Gets a material by name with version compatibility
     * @param materialName Material name
     * @param fallback Fallback material if not found
     * @return Material or fallback
     */
    public Material getMaterial(String materialName, Material fallback) {
        // Any exception falls back, as does a null result from matchMaterial.
        try {
            Material material = Material.matchMaterial(materialName);
            return material != null ? material : fallback;
        } catch (Exception e) {
            return fallback;
        }
    }
    
    /**
     * Gets an entity type by name with version compatibility
     * @param entityName Entity type name
     * @param fallback Fallback entity type if not found
     * @return EntityType or fallback
     */
    public EntityType getEntityType(String entityName, EntityType fallback) {
        try {
            // A null name throws NullPointerException here, which is not caught below. Only
            // unknown names fall back.
            return EntityType.valueOf(entityName.toUpperCase());
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
    
    /**
     * Checks if a class/feature exists in this version
     * @param className Full class name
     * @return True if class exists
     */
    public boolean isClassAvailable(String className) {
        try {
            // Class.forName also initializes the class if it is found. Errors other than
            // ClassNotFoundException propagate to the caller.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
    
    /**
     * Logs version information
     */
    public void logVersionInfo() {
        plugin.getLogger().info("==================================");
        plugin.getLogger().info("Server Version: " + serverVersion);
        plugin.getLogger().info("Major: " + majorVersion + ", Minor: " + minorVersion);
        plugin.getLogger().info("Is Paper: " + isPaper);
        plugin.getLogger().info("Is Folia: " + isFolia);
        plugin.getLogger().info("Minimum supported: 1.13");
        plugin.getLogger().info("==================================");
    }
}
