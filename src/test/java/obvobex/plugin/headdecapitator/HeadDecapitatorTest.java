package obvobex.plugin.headdecapitator;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

// Drives the plug-in through the stand-in server's console lines.
public class HeadDecapitatorTest {
    /**
     * Each test gets a new empty plugins folder, so config.yml is copied fresh and one test's
     * edits never reach another.
     */
    @Rule
    public TemporaryFolder plugins = new TemporaryFolder();
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandInServer server;

    @Before
    public void start() throws Exception {
        // UTF-8 keeps the § color codes intact when output is read back as text.
        server = new StandInServer(new PrintStream(output, true, UTF_8), plugins.getRoot());
        server.start();
        // alice may sell and reload but has no money; bob may only sell and holds 500.
        run("join alice headdecapitator.sellhead headdecapitator.admin.reload", "join bob headdecapitator.sellhead", "deposit bob 500");
    }

    private String run(String... lines) {
        output.reset();
        for (String line : lines) {
            server.run(line);
        }
        return output.toString(UTF_8);
    }

    // A death with no killer drops nothing and takes nothing.
    @Test
    public void killDropsHeadAndTakesFraction() {
        // With alice as killer, the head is worth 50.0, a tenth of bob's 500 as set by victim:
        // 0.1, which leaves bob with 450.0; the kill with no killer prints nothing.
        assertEquals("dropped PLAYER_HEAD named §2§lbob's head (Worth: $50.0) owned by bob"
                + " with {headdecapitator:value=50.0, headdecapitator:victim=bob}\nbob has 450.0\n",
                run("kill bob", "kill bob alice", "balance bob"));
    }

    @Test
    public void sellheadPaysValueAndRemovesHead() {
        run("kill bob alice");
        // Pickup moves this same stack into alice's hand, so an amount of 2 allows two sales of
        // 50.0 (100.0 in all) before the empty stack reads as AIR.
        server.drops.get(0).getItemStack().setAmount(2);
        String sold = "[alice] §aYou just sold §2bob's §ahead for §6$50.0§a!\n";
        assertEquals(sold + sold + "alice has 100.0\n[alice] You can't sell that item, it isn't a playerhead!\n",
                run("pickup alice", "alice sellhead", "alice sellhead", "balance alice", "alice sellhead"));
    }

    @Test
    public void reloadMakesEditedConfigCount() throws Exception {
        run("kill bob alice");
        Path config = plugins.getRoot().toPath().resolve("HeadDecapitator/config.yml");
        Files.writeString(config, Files.readString(config).replace("victim: 0.1", "victim: 0.2"));
        // Drop lines are stripped; bob holds 450 after the first kill, and 0.2 × 450 = 90 leaves
        // 360.0.
        assertEquals("[console] HeadDecapitator config.yml was saved and reloaded.\nbob has 360.0\n",
                run("hd-admin reload", "kill bob alice", "balance bob").replaceAll("dropped.*\n", ""));
    }

    @Test
    public void sellheadRefusals() {
        // Called before run, whose reset discards the line this prints; the head has no plug-in
        // data, so bob's sale of it is refused.
        server.dropItemNaturally(null, new ItemStack(Material.PLAYER_HEAD, 1));
        assertEquals("[carol] You don't have the permission: headdecapitator.sellhead\n"
                + "[bob] Too many arguments were used for that command. Just use /sellhead.\n"
                + "[bob] You can't sell that item, it isn't a playerhead!\n"
                + "[bob] Sorry, that item isn't a valid sellhead. The appropriate NBT data is not present on this item.\n",
                run("join carol", "carol sellhead", "bob sellhead all", "bob sellhead", "pickup bob", "bob sellhead"));
    }

    @Test
    public void adminCommandBranches() {
        assertEquals("[alice] §aHeadDecapitator Admin Menu:\n§2/hd-admin reload - §areloads the config.\n[alice] That"
                + " argument wasn't recognised. Type '/hd-admin' for a list of possible commands.\n"
                + "[bob] You don't have the permission: headdecapitator.admin.reload\n"
                + "[console] Expected 1 argument but got 0.\n"
                + "[console] That argument wasn't recognised. Valid arguments are: reload.\n",
                run("alice hd-admin", "alice hd-admin save", "bob hd-admin reload", "hd-admin", "hd-admin save"));
    }
}
