// Bukkit API stand-in.
package org.bukkit;

import java.util.UUID;

import org.bukkit.inventory.ItemFactory;

public final class Bukkit {
    private static Server server;

    /**
     * Replaces any server already set; Bukkit's setServer throws UnsupportedOperationException
     * instead.
     */
    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static OfflinePlayer getOfflinePlayer(UUID id) {
        return server.getOfflinePlayer(id);
    }

    public static ItemFactory getItemFactory() {
        return server.getItemFactory();
    }
}
