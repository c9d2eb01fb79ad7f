package obvobex.plugin.headdecapitator.commands;

import obvobex.plugin.headdecapitator.HeadDecapitator;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

// A new class implementing the CommandExecutor interface to make use of commands.
public class SellHead implements CommandExecutor {

    /**
     * Read once when this executor is built, so HeadDecapitator.econ must already be set by then.
     * A later change to that field is not seen here.
     */
    Economy economy = HeadDecapitator.econ;

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {

        // If the CommandSender is a player:
        if (sender instanceof Player) {
            Player player = (Player) sender;
            // First, let's check if the player has permission to use this command.
            if (player.hasPermission("headdecapitator.sellhead")) {
                // We don't use arguments in the command, so if the number of arguments does not equal 0, tell them the command is used wrong and should be used by itself.
                if (args.length==0) {

                    // Initialise an itemstack which will hold the item in the player's main hand.
                    ItemStack heldItem = player.getInventory().getItemInMainHand();
                    // Now, check if the held item is a player head, if not tell them they can't sell that item.
                    if (heldItem.getType() == Material.PLAYER_HEAD) {
                        // Now initialise a PersistentDataContainer that keeps track of NBT data, specifically for the item the player is holding (metadata).
                        PersistentDataContainer heldItemContainer = heldItem.getItemMeta().getPersistentDataContainer();

                        // Next we need to set the namespaced keys which we need to access the pdc (persistent data container).
                        NamespacedKey valueKey = new NamespacedKey(HeadDecapitator.plugin, "value");
                        // These names and the plugin namespace must match the keys PlayerDeath
                        // writes. Otherwise no dropped head is recognised as sellable.
                        NamespacedKey victimKey = new NamespacedKey(HeadDecapitator.plugin, "victim");

                        // Check if the pdc contains the value and victim keys, and then get the values to add to the player's account.
                        if (heldItemContainer.has(valueKey, PersistentDataType.DOUBLE) && heldItemContainer.has(victimKey, PersistentDataType.STRING)) {
                            // Both keys were checked with has() just above, so the unboxing cannot
                            // meet a missing entry. This is the amount that was withdrawn from the
                            // victim when the head dropped, and it is paid to the seller.
                            double headValue = heldItemContainer.get(valueKey, PersistentDataType.DOUBLE);
                            String victimName = heldItemContainer.get(victimKey, PersistentDataType.STRING);

                            // Add the money to their account.
                            economy.depositPlayer(Bukkit.getOfflinePlayer(player.getUniqueId()), headValue);
                            // Send them a message telling them so.
                            player.sendMessage(getSellheadMessageToPlayer(headValue, victimName));
                            // Then we remove the one sellhead they sold from the held stack.
                            heldItem.setAmount(heldItem.getAmount() - 1);
                        } else { // The pdc lacks the expected keys.
                            player.sendMessage("Sorry, that item isn't a valid sellhead. The appropriate NBT data is not " +
                                    "present on this item.");
                        }
                        // Otherwise, they're not using a playerhead.
                    } else {
                        player.sendMessage("You can't sell that item, it isn't a playerhead!");
                    }
                } else { // Do nothing and tell them they should just use it by itself.
                    player.sendMessage("Too many arguments were used for that command. Just use /sellhead.");
                }
            } else {
                // Tell the player that they do not have the permission required to do this command.
                player.sendMessage("You don't have the permission: headdecapitator.sellhead");
            }
        }
        // Returning false makes Bukkit also send the usage text from plugin.yml, so only a sender
        // that is not a player, who got no message above, gets it.
        return sender instanceof Player;
    }

    private String getSellheadMessageToPlayer(double headValue, String victimName) {
        // Falls back to this template when the key is absent. Only %victim% and %value% are
        // replaced.
        String sellheadMessageToPlayer = HeadDecapitator.plugin.getConfig().getString("sellhead-message-to-player", "&aYou just sold &2%victim%'s &ahead for &6$%value%&a!");
        // Format alternate color codes.
        sellheadMessageToPlayer = ChatColor.translateAlternateColorCodes('&', sellheadMessageToPlayer);
        // Replace the %victim% and %value% tags with the appropriate values.
        sellheadMessageToPlayer = sellheadMessageToPlayer.replace("%victim%", victimName);
        // Placeholders are filled after colour translation, so an '&' in a victim's name stays
        // literal. String.valueOf(double) shows 12.5 as "12.5", not "12.50", and switches to
        // exponent form from 10,000,000 up, e.g. "1.0E7".
        sellheadMessageToPlayer = sellheadMessageToPlayer.replace("%value%", String.valueOf(headValue));
        return sellheadMessageToPlayer;
    }
}
