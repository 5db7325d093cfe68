// Stand-in for the Minecraft server (no reachable registry serves one): loads the plugin jars from plugins/
// and plays the players from console lines. Start it with --placeholderapi to count PlaceholderAPI as enabled.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.craftbukkit.v1_9_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    /** Every line the server printed, in order. */
    public final List<String> log = new ArrayList<>();
    final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final File folder;
    private final World world = new World();
    private final Map<String, World> worlds = new HashMap<>(Map.of("world", world));
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final CommandSender console = new CommandSender() {
        public String getName() {
            return "CONSOLE";
        }

        public void sendMessage(String message) {
            print(message);
        }
    };

    public Server(File folder, boolean placeholderApi) {
        this.folder = folder;
        // Each new server replaces the static one, which tests that start twice rely on; Bukkit
        // refuses to set its server a second time.
        Bukkit.server = this;
        if (placeholderApi) {
            pluginManager.enabled.add("PlaceholderAPI");
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("").getAbsoluteFile(), Arrays.asList(args).contains("--placeholderapi"));
        File[] jars = new File(server.folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(jar);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                if (!server.line(line)) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (JavaPlugin plugin : server.plugins) {
            plugin.onDisable();
        }
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** Loads a plugin as a server does: plugin.yml's name, main and commands, its data folder plugins/NAME, then onEnable. */
    @SuppressWarnings("unchecked")
    public void load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        Map<String, PluginCommand> own = new HashMap<>();
        for (String command : ((Map<String, Object>) description.getOrDefault("commands", Map.of())).keySet()) {
            own.put(command, new PluginCommand(command));
        }
        commands.putAll(own);
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + name), loader, own);
        // Only onEnable is called here; a server calls onLoad on each plugin before enabling any.
        plugin.onEnable();
        plugins.add(plugin);
        pluginManager.enabled.add(name);
    }

    /** Runs one console line (see the README); false once it is "stop". */
    public boolean line(String line) throws Exception {
        String[] words = line.trim().split(" +");
        CraftPlayer player = words.length > 1 ? players.get(words[1].toLowerCase()) : null;
        switch (words[0]) {
            case "join" -> {
                player = new CraftPlayer(words[1], new Location(worlds.computeIfAbsent(words.length > 5 ? words[5] : "world", key -> new World()), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]), 0, 0));
                players.put(words[1].toLowerCase(), player);
                PlayerJoinEvent event = new PlayerJoinEvent(player, words[1] + " joined the game");
                pluginManager.callEvent(event);
                broadcast(event.getJoinMessage());
            }
            case "quit" -> {
                PlayerQuitEvent event = new PlayerQuitEvent(player, player.getName() + " left the game");
                pluginManager.callEvent(event);
                broadcast(event.getQuitMessage());
                players.remove(words[1].toLowerCase());
            }
            case "chat" -> {
                String message = line.trim().split(" +", 3)[2];
                // The chat event runs on the thread that reads the line, whereas a server fires
                // player chat asynchronously; recipients start as every joined player, in join
                // order.
                AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message, new LinkedHashSet<>(players.values()));
                pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    for (Player recipient : event.getRecipients()) {
                        // Sends the typed text in a fixed form, ignoring any message or format a
                        // listener set; a server formats the event's format with its display name
                        // and message.
                        recipient.sendMessage("<" + player.getDisplayName() + "> " + message);
                    }
                }
            }
            case "cmd" -> command(player, Arrays.copyOfRange(words, 2, words.length));
            case "op" -> player.op = true;
            case "perm" -> player.permissions.add(words[2]);
            case "hide" -> player.hidden.add(players.get(words[2].toLowerCase()).getName());
            case "block" -> world.blocks.put(Arrays.asList(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])), Material.valueOf(words[4].toUpperCase()));
            case "stop" -> {
                return false;
            }
            default -> command(console, words);
        }
        return true;
    }

    private void command(CommandSender sender, String[] words) {
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    private void broadcast(String message) {
        if (message != null && !message.isEmpty()) {
            for (Player player : players.values()) {
                player.sendMessage(message);
            }
        }
    }

    public void print(String line) {
        log.add(line);
        System.out.println(line);
    }

    public static String format(Location location) {
        return String.format(Locale.ROOT, "%.2f %.2f %.2f", location.getX(), location.getY(), location.getZ());
    }
}
