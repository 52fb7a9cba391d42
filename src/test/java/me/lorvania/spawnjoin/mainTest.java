/*
 * Runs the plugin end to end through the stub server and checks what reaches standard output and
 * the plugin's config file. Before each test, output goes into a buffer, a fresh server uses a
 * temporary folder as its plugins folder, and the plugin is loaded from the test class path, which
 * runs its onEnable. Each test feeds console-style lines through run and compares the result with
 * teleport lines from the stub Player and chat lines built by said.
 */
package me.lorvania.spawnjoin;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import org.bukkit.Server;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class mainTest {
    /**
     * This is the teleport line's suffix for the default spawn, and the stub prints numbers with
     * trailing zeros stripped, so 0.0 shows as 0.
     */
    private static final String SPAWN = " is at world 0.5 65 0.5 0 0\n";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;
    private Path config;

    @Before
    public void load() throws Exception {
        System.setOut(new PrintStream(out, true));
        server = new Server(folder.getRoot());
        server.load(getClass().getClassLoader());
        // Server.load names the data folder after the plugin.yml name, so this path holds only
        // while that name is SpawnJoin.
        config = folder.getRoot().toPath().resolve("SpawnJoin/config.yml");
    }

    private String run(String... lines) throws Exception {
        // Clearing first drops earlier output, such as the teleport printed when a player joins
        // during setup.
        out.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return out.toString();
    }

    private static String said(String who, String message) {
        // Only the prefix and message get & turned into §, so said("Alex", "&aConfig reloaded.")
        // gives "[Alex] §8[§6SpawnJoin§8] §aConfig reloaded." plus a newline.
        return "[" + who + "] " + ("&8[&6SpawnJoin&8] " + message).replace('&', '\u00a7') + "\n";
    }

    @Test
    public void joinLandsAtDefaultSpawn() throws Exception {
        assertEquals("Sam" + SPAWN, run("join Sam"));
    }

    @Test
    public void joinWithoutStoredWorldStaysPut() throws Exception {
        // World gone is not one of the stub's three worlds, so empty output means no teleport
        // happened.
        Files.writeString(config, "location:\n  world: gone\n");
        assertEquals("", run("join Sam"));
    }

    @Test
    public void setspawnIsSavedAndUsedForNextJoin() throws Exception {
        run("join Alex op", "tp Alex world_nether 10 70 -5 90 15", "Alex /spawnjoin setspawn");
        assertTrue(Files.readString(config).contains("world: world_nether"));
        assertEquals("Sam is at world_nether 10 70 -5 90 15\n", run("join Sam"));
    }

    @Test
    public void teleportMovesToStoredSpawn() throws Exception {
        run("join Alex op", "tp Alex world_the_end 1 2 3 0 0");
        assertEquals("Alex" + SPAWN + said("Alex", "&aTeleported to spawn."), run("Alex /spawnjoin teleport"));
    }

    @Test
    public void reloadReadsEditedConfig() throws Exception {
        run("join Alex op");
        // Only the file changes, so the next join still prints x 0.5. After reload, 7.0 prints as
        // 7.
        Files.writeString(config, Files.readString(config).replace("x: 0.5", "x: 7.0"));
        assertEquals("Sam" + SPAWN, run("join Sam"));
        assertEquals(said("Alex", "&aConfig reloaded.") + "Sam is at world 7 65 0.5 0 0\n",
                run("Alex /spawnjoin reload", "join Sam"));
    }

    @Test
    public void resetRestoresJarConfig() throws Exception {
        run("join Alex op", "tp Alex world_nether 10 70 -5 90 15", "Alex /spawnjoin setspawn");
        assertEquals(said("Alex", "&aConfig reset to its default.") + "Sam" + SPAWN,
                run("Alex /spawnjoin reset", "join Sam"));
        assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes()), Files.readString(config));
    }

    @Test
    public void guardsSendTheirMessages() throws Exception {
        run("join Alex op", "join Sam");
        assertEquals(said("console", "&cOnly players can use this command."), run("/spawnjoin teleport"));
        assertEquals(said("Sam", "&cYou may not use this command."), run("Sam /spawnjoin teleport"));
        assertEquals(said("Alex", "&eUsage: /spawnjoin <reload|reset|setspawn|teleport>"), run("Alex /spawnjoin"));
        assertEquals(said("Alex", "&cUnknown sub-command."), run("Alex /spawnjoin spawn"));
    }

    @Test
    public void tabCompletionOffersSubCommandsToOperatorsOnly() throws Exception {
        run("join Alex op", "join Sam");
        assertEquals("[reload, reset]\n", run("Alex tab spawnjoin re"));
        // Sam is not an operator, and the stub prints the null result as the text null.
        assertEquals("null\n", run("Sam tab spawnjoin re"));
    }
}
