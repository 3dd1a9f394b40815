// Part of the stand-in server (stubs/): static access to the running server.
package org.bukkit;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static String getVersion() {
        return server.getVersion();
    }
}
