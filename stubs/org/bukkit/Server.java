// A stand-in for the Bukkit server: enables the plugin that plugin.yml names and takes console commands.
package org.bukkit;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final JavaPlugin plugin;
    private final CommandSender console;
    private final List<Player> players = new CopyOnWriteArrayList<>();
    private final Map<String, Command> commands = new LinkedHashMap<>();

    public Server(File pluginsFolder, CommandSender console) throws ReflectiveOperationException {
        this.console = console;
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        ((Map<?, ?>) description.get("commands")).keySet().forEach(name -> commands.put("" + name, new Command("" + name)));
        Bukkit.server = this;
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, (String) description.get("name")), commands);
        plugin.setEnabled(true);
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        Server server = new Server(new File("plugins"), System.out::println);
        Scanner in = new Scanner(System.in);
        String line;
        while (in.hasNextLine() && !(line = in.nextLine().trim()).equals("stop")) {
            server.dispatch(line);
        }
        server.plugin.setEnabled(false);
        System.exit(0);
    }

    /** Runs a console line: a command such as "announce status", or "join NAME [PERMISSION ...]". */
    public synchronized void dispatch(String line) {
        String[] words = line.replaceFirst("^/", "").split(" ");
        Command command = commands.get(words[0]);
        if (words[0].equals("join")) {
            players.add(new Player(words[1], Arrays.asList(words).subList(2, words.length), console));
        } else if (command == null) {
            console.sendMessage("Unknown command: " + words[0]);
        } else {
            command.execute(console, Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public Collection<Player> getOnlinePlayers() {
        return players;
    }

    /** The plugin manager is the server itself. */
    public Server getPluginManager() {
        return this;
    }

    /** Runs the task at once, under the lock that commands run under. */
    public synchronized void runTask(JavaPlugin plugin, Runnable task) {
        task.run();
    }

    /** The stand-in fires no events, so there is nothing to record. */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
    }
}
