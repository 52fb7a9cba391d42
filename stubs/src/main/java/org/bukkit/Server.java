// Stand-in for the Bukkit server: loads plugins/*.jar and reads console lines.
package org.bukkit;

import dev.dejvokep.boostedyaml.YamlDocument;
import java.io.*;
import java.net.*;
import java.util.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    final PluginManager pluginManager = new PluginManager();
    private final File pluginsFolder;
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, JavaPlugin> commands = new HashMap<>();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) { System.out.println("[console] " + message); }

        public boolean hasPermission(String permission) { return true; }
    };

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        // A second Server silently takes over here, whereas Bukkit throws when its server is set
        // again.
        Bukkit.server = this;
        for (String name : new String[] {"world", "world_nether", "world_the_end"}) {
            worlds.put(name, new World(name));
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        for (File jar : server.pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"))) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
            server.handle(line);
        }
    }

    public void load(ClassLoader loader) throws Exception {
        YamlDocument yml = YamlDocument.create(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(yml.getString("main")).getConstructor().newInstance();
        plugin.dataFolder = new File(pluginsFolder, yml.getString("name"));
        for (String command : yml.getSection("commands").getRoutesAsStrings(false)) {
            commands.put(command, plugin);
        }
        plugin.onEnable();
    }

    public World getWorld(String name) { return worlds.get(name); }

    public void handle(String line) throws Exception {
        String[] w = line.split(" ", -1);
        if (w[0].equals("join")) {
            Player p = players.computeIfAbsent(w[1], n -> new Player(n, new Location(getWorld("world"), 0, 64, 0, 0, 0)));
            p.op = line.endsWith(" op");
            pluginManager.callEvent(new PlayerJoinEvent(p));
        } else if (w[0].equals("tp")) {
            players.get(w[1]).teleport(new Location(getWorld(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]),
                    Double.parseDouble(w[5]), Float.parseFloat(w[6]), Float.parseFloat(w[7])));
        } else if (w[0].startsWith("/")) {
            command(console, w, 0);
        } else if (w[1].equals("tab")) {
            // A null result is printed as "null", but Bukkit would fall back to offering player
            // names.
            System.out.println(commands.get(w[2]).onTabComplete(players.get(w[0]), new Command(w[2]), w[2],
                    Arrays.copyOfRange(w, 3, w.length)));
        } else {
            command(players.get(w[0]), w, 1);
        }
    }

    private void command(CommandSender sender, String[] w, int i) {
        String name = w[i].substring(1);
        // The boolean result is ignored here, while Bukkit shows the command's usage when
        // onCommand returns false.
        commands.get(name).onCommand(sender, new Command(name), name, Arrays.copyOfRange(w, i + 1, w.length));
    }
}
