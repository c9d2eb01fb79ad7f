package obvobex.plugin.headdecapitator.commands;

import obvobex.plugin.headdecapitator.HeadDecapitator;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

// A new class implementing the CommandExecutor interface to make use of commands.
public class AdminCommands implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Branch whether the CommandSender is a player or the console.
        if (sender instanceof Player) {
            Player player = (Player) sender;
            // If we are expecting only 1 argument and that argument is 'reload', then do stuff.
            if (args.length==1) {
                // Case is ignored, so "RELOAD" and "Reload" also reload.
                if (args[0].equalsIgnoreCase("reload")) {
                    // First check if the player has the permission.
                    if (player.hasPermission("headdecapitator.admin.reload")) {
                        // Re-reads config.yml from disk, so later getConfig() calls in SellHead
                        // and PlayerDeath see the new values.
                        HeadDecapitator.plugin.reloadConfig();
                        player.sendMessage("HeadDecapitator config.yml was saved and reloaded.");
                    } else {
                        player.sendMessage("You don't have the permission: headdecapitator.admin.reload");
                    }
                    // If the argument isn't reload, send them a message telling them so.
                } else {
                    player.sendMessage("That argument wasn't recognised. Type '/hd-admin' for a list of possible commands.");
                }
                // If the admin command was sent without any arguments, then they probably need help.
            } else if (args.length==0) {
                String helpMenu = "&aHeadDecapitator Admin Menu:\n" +
                        "&2/hd-admin reload - &areloads the config.";
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', helpMenu));
            }
        } else if (sender instanceof ConsoleCommandSender) {
            // The console has no permission check and needs exactly one argument.
            if (args.length==1) {
                if (args[0].equalsIgnoreCase("reload")) {
                    HeadDecapitator.plugin.reloadConfig();
                    sender.sendMessage("HeadDecapitator config.yml was saved and reloaded.");
                } else {
                    sender.sendMessage("That argument wasn't recognised. Valid arguments are: reload.");
                }
            } else {
                sender.sendMessage("Expected 1 argument but got " + args.length + ".");
            }
        }
        // Returning false makes Bukkit also send the command's usage text from plugin.yml, so only
        // a sender who got no message above gets it.
        return sender instanceof ConsoleCommandSender || sender instanceof Player && args.length <= 1;
    }
}
