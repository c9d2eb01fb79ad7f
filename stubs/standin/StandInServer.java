// Stand-in for a Bukkit server with Vault and an economy plug-in, driven by console lines.
package standin;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;

import net.milkbowl.vault.economy.*;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.*;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

// It is also the one world, keeping what is dropped, and the economy, keeping balances in memory.
public class StandInServer implements Server, PluginManager, ServicesManager, ItemFactory, ConsoleCommandSender, World, Economy {
    private final UUID worldId = UUID.randomUUID();
    public final List<Item> drops = new ArrayList<>();
    private final Map<UUID, Double> balances = new HashMap<>();
    private final PrintStream out;
    private final File pluginsFolder;
    private final Map<String, StandInPlayer> players = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();

    public StandInServer(PrintStream out, File pluginsFolder) {
        this.out = out;
        this.pluginsFolder = pluginsFolder;
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(System.out, new File("plugins"));
        server.start();
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            server.run(in.nextLine());
        }
    }

    // Loads the plug-in that plugin.yml on the class path describes, and enables it.
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Bukkit.setServer(this);
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        String name = (String) description.get("name");
        ((Map<String, Map<String, String>>) description.get("commands"))
                .forEach((command, properties) -> commands.put(command, new PluginCommand(properties.get("usage"))));
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(pluginsFolder, name), commands);
        plugin.onEnable();
    }

    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "join":
                    players.put(words[1], new StandInPlayer(words));
                    break;
                case "deposit":
                    depositPlayer(players.get(words[1]), Double.parseDouble(words[2]));
                    break;
                case "balance":
                    out.println(words[1] + " has " + getBalance(players.get(words[1])));
                    break;
                case "kill":
                    StandInPlayer victim = players.get(words[1]);
                    victim.killer = words.length > 2 ? players.get(words[2]) : null;
                    callEvent(new PlayerDeathEvent(victim));
                    break;
                case "pickup":
                    players.get(words[1]).hand = drops.remove(0).getItemStack();
                    break;
                default:
                    boolean byPlayer = players.containsKey(words[0]);
                    CommandSender sender = byPlayer ? players.get(words[0]) : this;
                    int at = byPlayer ? 1 : 0;
                    commands.get(words[at]).execute(sender, words[at], Arrays.copyOfRange(words, at + 1, words.length));
            }
        } catch (Exception e) {
            out.println("error: " + e);
        }
    }

    private void callEvent(Object event) throws Exception {
        for (Listener listener : listeners) {
            // Only public methods are scanned; Bukkit also registers non-public @EventHandler
            // methods declared on the listener's class.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    public World getWorld(UUID uid) {
        return worldId.equals(uid) ? this : null;
    }

    public OfflinePlayer getOfflinePlayer(UUID id) {
        // Gives null for an unknown id, where Bukkit's getOfflinePlayer always returns an
        // OfflinePlayer.
        return players.values().stream().filter(player -> player.id.equals(id)).findFirst().orElse(null);
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public ServicesManager getServicesManager() {
        return this;
    }

    public ItemFactory getItemFactory() {
        return this;
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // The plugin argument is ignored; Bukkit ties the handlers to it, so disabling the plugin
        // drops them.
        listeners.add(listener);
    }

    public <T> T load(Class<T> service) {
        // Returns this server for any service it implements, where Bukkit returns the provider
        // registered for it, or null.
        return service.isInstance(this) ? service.cast(this) : null;
    }

    public StandInMeta getItemMeta(Material material) {
        // Gives the same meta for every material, AIR included; Bukkit's factory gives null for
        // AIR and meta suited to the type.
        return new StandInMeta();
    }

    public void sendMessage(String message) {
        out.println("[console] " + message);
    }

    public UUID getUID() {
        return worldId;
    }

    public Item dropItemNaturally(Location location, ItemStack stack) {
        // The location is ignored and no entity is spawned; the stack is printed and kept in drops
        // instead.
        StandInMeta meta = (StandInMeta) stack.getItemMeta();
        String owner = meta.owner == null ? null : meta.owner.getName();
        out.println("dropped " + stack.getType() + " named " + meta.displayName + " owned by " + owner + " with " + meta.data);
        Item item = () -> stack;
        drops.add(item);
        return item;
    }

    public double getBalance(OfflinePlayer player) {
        return balances.getOrDefault(player.getUniqueId(), 0.0);
    }

    public EconomyResponse withdrawPlayer(OfflinePlayer player, double amount) {
        return new EconomyResponse(amount, balances.merge(player.getUniqueId(), -amount, Double::sum));
    }

    public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
        return new EconomyResponse(amount, balances.merge(player.getUniqueId(), amount, Double::sum));
    }

    private class StandInPlayer implements Player, PlayerInventory {
        private final UUID id = UUID.randomUUID();
        private final String name;
        private final List<String> permissions;
        private ItemStack hand;
        private Player killer;

        // From the console line "join NAME [PERMISSION...]".
        StandInPlayer(String[] join) {
            name = join[1];
            permissions = Arrays.asList(join).subList(2, join.length);
        }

        public UUID getUniqueId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Player getPlayer() {
            return this;
        }

        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }

        public boolean hasPermission(String permission) {
            // Only permissions named on the join line count; Bukkit also grants permissions by
            // their defaults and to operators.
            return permissions.contains(permission);
        }

        public PlayerInventory getInventory() {
            return this;
        }

        public Location getLocation() {
            return new Location();
        }

        public World getWorld() {
            return StandInServer.this;
        }

        public Player getKiller() {
            return killer;
        }

        // A stack sold down to nothing leaves the hand empty.
        public ItemStack getItemInMainHand() {
            return hand != null && hand.getAmount() > 0 ? hand : new ItemStack(Material.AIR, 0);
        }
    }

    private static class StandInMeta implements SkullMeta, PersistentDataContainer {
        private final Map<NamespacedKey, Object> data = new LinkedHashMap<>();
        private String displayName;
        private OfflinePlayer owner;

        public PersistentDataContainer getPersistentDataContainer() {
            return this;
        }

        public void setDisplayName(String name) {
            displayName = name;
        }

        public boolean setOwningPlayer(OfflinePlayer owner) {
            this.owner = owner;
            return true;
        }

        public StandInMeta clone() {
            StandInMeta copy = new StandInMeta();
            copy.data.putAll(data);
            copy.displayName = displayName;
            copy.owner = owner;
            return copy;
        }

        public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
            data.put(key, value);
        }

        public <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) {
            return type.getComplexType().isInstance(data.get(key));
        }

        public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
            return has(key, type) ? type.getComplexType().cast(data.get(key)) : null;
        }
    }
}
