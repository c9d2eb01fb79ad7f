// Bukkit API stand-in.
package org.bukkit;

import java.util.UUID;

import org.bukkit.inventory.ItemFactory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public interface Server {
    World getWorld(UUID uid);

    OfflinePlayer getOfflinePlayer(UUID id);

    PluginManager getPluginManager();

    ServicesManager getServicesManager();

    ItemFactory getItemFactory();
}
