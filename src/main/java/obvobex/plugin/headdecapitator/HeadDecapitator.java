/*
 * Starts the plug-in when the server enables it: stores the instance and the Vault economy in
 * static fields, writes the bundled config.yml if none exists, binds the sellhead and hd-admin
 * commands to their executors and registers the death listener.
 */
package obvobex.plugin.headdecapitator;

import obvobex.plugin.headdecapitator.commands.AdminCommands;
import obvobex.plugin.headdecapitator.commands.SellHead;
import obvobex.plugin.headdecapitator.events.PlayerDeath;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.java.JavaPlugin;

// The main class that plugin.yml names: the server creates it and calls onEnable.
public class HeadDecapitator extends JavaPlugin {
    public static HeadDecapitator plugin;
    public static Economy econ;

    @Override
    public void onEnable() {
        plugin = this;
        // Copies only when the file is missing, so an edited config.yml survives restarts.
        saveDefaultConfig();
        // SellHead and PlayerDeath read econ once, when built, so it is set before them.
        econ = getServer().getServicesManager().load(Economy.class);
        getCommand("sellhead").setExecutor(new SellHead());
        getCommand("hd-admin").setExecutor(new AdminCommands());
        getServer().getPluginManager().registerEvents(new PlayerDeath(), this);
    }
}
