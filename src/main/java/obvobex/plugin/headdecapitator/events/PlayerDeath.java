package obvobex.plugin.headdecapitator.events;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import obvobex.plugin.headdecapitator.HeadDecapitator;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataType;

// Listens for player deaths and drops the victim's head.
public class PlayerDeath implements Listener {
    /**
     * Read once when this listener is built, so HeadDecapitator.econ must already be set by then.
     */
    Economy economy = HeadDecapitator.econ;

    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        Player victim = event.getEntity().getPlayer();
        // getKiller() is null unless a player dealt the kill, so only player-on-player deaths drop
        // a head.
        Player killer = event.getEntity().getKiller();
        // If the killer is not null and the victim is not null ...
        if (killer != null && victim != null) {
            // Generate the victim head.
            ItemStack victimHead = generateVictimHead(killer, victim);
            // dropItemNaturally scatters the head slightly around where the victim died.
            Location victimDeathLocation = victim.getLocation();
            // Drop the head on the ground after removing amountToRemove from victim.
            HeadDecapitator.plugin.getServer().getWorld(victim.getWorld().getUID()).dropItemNaturally(victimDeathLocation, victimHead);
        }
    }

    private ItemStack generateVictimHead(Player killer, Player victim) {
        // Initialise the victim head itemstack.
        ItemStack victimHead = new ItemStack(Material.PLAYER_HEAD, 1);
        // Format the value of amountToRemove to 2 decimal places.
        DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
        // The withdrawal happens here, before the head is dropped, and the stored value equals the
        // amount withdrawn.
        double amountToRemove = getAmountToRemove(victim);
        // Rounds to at most two decimals using DecimalFormat's default half-even rounding, e.g.
        // 12.3456 becomes "12.35". Locale.ROOT keeps '.' as the separator, so Double.valueOf can
        // parse the result. A negative balance gives a negative value.
        amountToRemove = Double.valueOf(df.format(amountToRemove));
        // Remove the appropriate amount from the victim.
        economy.withdrawPlayer(Bukkit.getOfflinePlayer(victim.getUniqueId()), amountToRemove);
        // NBT data stuff.
        ItemMeta victimHeadMeta = victimHead.getItemMeta();
        // These must match the keys SellHead reads.
        NamespacedKey valueKey = new NamespacedKey(HeadDecapitator.plugin, "value");
        NamespacedKey victimKey = new NamespacedKey(HeadDecapitator.plugin, "victim");
        // Set the persistent data values to hold the appropriate NBT data.
        victimHeadMeta.getPersistentDataContainer().set(valueKey, PersistentDataType.DOUBLE, amountToRemove);
        victimHeadMeta.getPersistentDataContainer().set(victimKey, PersistentDataType.STRING, victim.getName());

        // The keys are stored before the skull meta is fetched below, so that meta already carries
        // the value and victim entries.
        victimHead.setItemMeta(victimHeadMeta);

        // Set the display name and skull owner of the skull.
        SkullMeta victimSkullMeta = (SkullMeta) victimHead.getItemMeta();
        // This makes the head show the victim's skin.
        victimSkullMeta.setOwningPlayer(Bukkit.getOfflinePlayer(victim.getUniqueId())); // Set the owner of the skull to the victim.
        victimSkullMeta.setDisplayName(getHeadDisplayName(victim, amountToRemove)); // Set the display name of the head accordingly.
        victimHead.setItemMeta(victimSkullMeta);
        return victimHead;
    }

    private String getHeadDisplayName(Player victim, double amountToRemove) {
        String displayName = HeadDecapitator.plugin.getConfig().getString("player-head-display-name", "&2&l%victim%'s head (Worth: $%value%)");
        // Format alternate color codes.
        displayName = ChatColor.translateAlternateColorCodes('&', displayName);
        // Replace the %victim% and %value% tags with the appropriate values.
        displayName = displayName.replace("%victim%", victim.getName());
        // Filled after colour translation, so '&' in a player name is not turned into a colour.
        displayName = displayName.replace("%value%", String.valueOf(amountToRemove));
        return displayName;
    }

    private double getAmountToRemove(Player victim) {
        double amount = economy.getBalance(Bukkit.getOfflinePlayer(victim.getUniqueId()));
        // The value is a fraction, not a percent. With a balance of 500 and the default 0.1, 50 is
        // taken. A setting of 10 would take ten times the balance.
        double percentageToRemove = HeadDecapitator.plugin.getConfig().getDouble("percentage-to-remove-from-victim", 0.1);
        amount *= percentageToRemove;
        return amount;
    }
}
