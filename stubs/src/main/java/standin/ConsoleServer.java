// Stand-in for a Bukkit game server, not a real one: loads plug-in jars (or classes folders) the
// way a server does and takes console lines, printing all that players and the console receive.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Console lines: a plug-in command, with or without '/', run as the console; "join NAME";
 * "quit NAME"; "op NAME"; "chat NAME TEXT" (TEXT starting with '/' runs that command as NAME);
 * "stop". The names that have joined, and the ops, are kept in players.yml in the working folder.
 */
public class ConsoleServer {

    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Command> commands = new HashMap<>();
    private final Set<String> defaultPermissions = new HashSet<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, Player> online = new LinkedHashMap<>();
    private final Map<String, List<String>> players = new LinkedHashMap<>();
    private final ConsoleCommandSender console = new Console();

    public ConsoleServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        File file = playersFile();
        if (file.exists()) {
            try (Reader reader = Files.newBufferedReader(file.toPath())) {
                players.putAll(new Yaml().<Map<String, List<String>>>load(reader));
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
        players.putIfAbsent("played", new ArrayList<>());
        players.putIfAbsent("ops", new ArrayList<>());
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        ConsoleServer server = new ConsoleServer(new File("."), System.out);
        for (String plugin : args) {
            server.load(new File(plugin));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                if (!server.handle(line)) {
                    return;
                }
            } catch (RuntimeException exception) {
                exception.printStackTrace(server.out);
            }
        }
        server.handle("stop");
    }

    /**
     * Reads plugin.yml from the jar or classes folder, creates the main class with data folder
     * plugins/NAME/ and enables it. Its classes see those of the plug-ins loaded before it.
     */
    @SuppressWarnings("unchecked")
    public JavaPlugin load(File plugin) throws Exception {
        ClassLoader parent = plugins.isEmpty() ? getClass().getClassLoader() : plugins.get(plugins.size() - 1).getClass().getClassLoader();
        URLClassLoader loader = new URLClassLoader(new URL[] {plugin.toURI().toURL()}, parent);
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            // Only the command names are registered, so aliases listed in plugin.yml do not run a
            // command as they do on Bukkit. Of the permission defaults, only a boolean true is
            // kept, so a "not op" permission goes to ops here, while Bukkit gives it to non-ops.
            description = new Yaml().load(in);
        }
        ((Map<String, Object>) description.getOrDefault("commands", Map.of())).keySet()
                .forEach(name -> commands.put(name.toLowerCase(), new Command(name)));
        ((Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of())).forEach((permission, values) -> {
            if (Boolean.TRUE.equals(values.get("default"))) {
                defaultPermissions.add(permission);
            }
        });
        JavaPlugin main = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
        main.init(new File(folder, "plugins/" + description.get("name")), commands);
        plugins.add(main);
        main.onEnable();
        return main;
    }

    /**
     * Runs one console line; false once the line was "stop" and every plug-in is disabled.
     */
    public boolean handle(String line) {
        String[] words = line.trim().split("\\s+", 3);
        switch (words[0]) {
            case "":
                break;
            case "stop":
                plugins.forEach(JavaPlugin::onDisable);
                return false;
            case "join":
                join(words[1]);
                break;
            case "quit":
                online.remove(words[1]);
                print("server", words[1] + " left");
                break;
            case "op":
                players.get("ops").add(words[1]);
                savePlayers();
                print("server", words[1] + " is an operator");
                break;
            case "chat":
                chat(words[1], words.length > 2 ? words[2] : "");
                break;
            default:
                dispatch(console, line.trim());
        }
        return true;
    }

    private void join(String name) {
        Player player = new OnlinePlayer(name);
        PlayerLoginEvent event = new PlayerLoginEvent(player);
        pluginManager.callEvent(event);
        if (event.getResult() == PlayerLoginEvent.Result.KICK_BANNED) {
            print("refused " + name, event.getKickMessage());
            return;
        }
        // No PlayerJoinEvent is called here, unlike Bukkit. Quit and kick likewise remove the
        // player without calling PlayerQuitEvent.
        online.put(name, player);
        if (!players.get("played").contains(name)) {
            players.get("played").add(name);
            savePlayers();
        }
        print("server", name + " joined");
    }

    private void chat(String name, String text) {
        Player player = online.get(name);
        if (player == null) {
            print("server", name + " is not online");
        } else if (text.startsWith("/")) {
            dispatch(player, text);
        } else {
            // The chat event is called on the console thread, not asynchronously as on Bukkit. The
            // broadcast always uses the typed text.
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player);
            pluginManager.callEvent(event);
            if (!event.isCancelled()) {
                Bukkit.broadcastMessage("<" + name + "> " + text);
            }
        }
    }

    private void dispatch(CommandSender sender, String line) {
        String[] words = (line.startsWith("/") ? line.substring(1) : line).split("\\s+");
        Command command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return;
        }
        command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void print(String whom, String message) {
        out.println("[" + whom + "] " + ChatColor.stripColor(message));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    /**
     * The online player of that name, ignoring case, or null.
     */
    public Player getPlayer(String name) {
        // Only a whole name matches, ignoring case, unlike Bukkit, whose getPlayer also accepts a
        // unique name prefix.
        return online.values().stream().filter(player -> player.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    /**
     * The online Player while there is one, else an OfflinePlayer that is no Player.
     */
    public OfflinePlayer getOfflinePlayer(String name) {
        Player player = getPlayer(name);
        if (player != null) {
            return player;
        }
        return new Offline(players.get("played").stream().filter(name::equalsIgnoreCase).findFirst().orElse(name));
    }

    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        for (String name : players.get("played")) {
            if (uuidOf(name).equals(uuid)) {
                return getOfflinePlayer(name);
            }
        }
        return new Offline(null) {
            @Override
            public UUID getUniqueId() {
                return uuid;
            }
        };
    }

    private static UUID uuidOf(String name) {
        // The name alone is hashed, unlike an offline-mode Bukkit server, which hashes
        // "OfflinePlayer:" followed by the name.
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    private File playersFile() {
        return new File(folder, "players.yml");
    }

    private void savePlayers() {
        try (Writer writer = Files.newBufferedWriter(playersFile().toPath())) {
            new Yaml().dump(players, writer);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    private class Offline implements OfflinePlayer {

        protected final String name;

        Offline(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public UUID getUniqueId() {
            return uuidOf(name);
        }

        @Override
        public boolean isOnline() {
            return online.get(name) == this;
        }

        @Override
        public boolean hasPlayedBefore() {
            return players.get("played").contains(name);
        }
    }

    private class OnlinePlayer extends Offline implements Player {

        OnlinePlayer(String name) {
            super(name);
        }

        @Override
        public boolean hasPermission(String permission) {
            return players.get("ops").contains(name) || defaultPermissions.contains(permission);
        }

        @Override
        public void sendMessage(String message) {
            print("to " + name, message);
        }

        @Override
        public void kickPlayer(String message) {
            online.remove(name);
            print("kick " + name, message);
        }
    }

    private class Console implements ConsoleCommandSender {

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }

        @Override
        public void sendMessage(String message) {
            print("to CONSOLE", message);
        }
    }
}
