/*
 * Runs the plugin end to end in a Server built over a JUnit temporary folder, with every console
 * line pushed into a queue. Each test calls start first; the helpers then dispatch console lines,
 * drain the replies and compare exact strings, § colour codes included. Interrupting the announcer
 * thread pulls the next announcement forward, and saved reads back what the plugin wrote to
 * config.yml.
 */
package com.talravia.AnnouncerLite;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

/** Enables the plugin through the stand-in server and runs each job as the console would. */
class AnnouncerLiteTest {
    /**
     * The prefix is followed by a space and '&a' becomes §a when printed, so the first
     * announcement reads "§6[P] §aone".
     */
    private static final String THREE = "announce: {enabled: true, timeinminutes: 5, prefix: '&6[P]', messages: ['&aone', two, three]}";

    @TempDir
    Path dir;
    /**
     * Unbounded, so add never blocks the sender; player messages arrive here too, behind "[name]
     * ".
     */
    private final BlockingQueue<String> console = new LinkedBlockingQueue<>();
    private Server server;
    private AnnouncerLite plugin;

    /** Writes config.yml unless it is null, enables the plugin and returns the first line it prints. */
    private String start(String config) throws Exception {
        // With null no folder exists, so the plugin starts from the bundled config.yml.
        if (config != null) {
            Files.createDirectories(dir.resolve("AnnouncerLite"));
            Files.writeString(dir.resolve("AnnouncerLite/config.yml"), config);
        }
        server = new Server(dir.toFile(), console::add);
        plugin = (AnnouncerLite) server.plugin;
        // Gives null when nothing is printed within five seconds.
        return console.poll(5, TimeUnit.SECONDS);
    }

    /** Wakes the announcer and returns the next line, or null when none comes. */
    private String wake() throws Exception {
        // The tests rely on the interrupt making the announcer print at once instead of after
        // timeinminutes; 500 ms is the window, so silence reads as null.
        plugin.announcer.interrupt();
        return console.poll(500, TimeUnit.MILLISECONDS);
    }

    private List<String> run(String line) {
        server.dispatch(line);
        List<String> out = new ArrayList<>();
        console.drainTo(out);
        return out;
    }

    /** Runs the line and checks its replies, each in red. */
    private void expect(String line, String... replies) {
        // The whole list must match, so any extra line fails; e.g. "Announce stopped!" must arrive
        // as the single line "§cAnnounce stopped!".
        assertEquals(List.of(replies).stream().map(reply -> "§c" + reply).toList(), run(line));
    }

    private Map<?, ?> saved() throws Exception {
        Map<?, ?> file = new Yaml().load(Files.readString(dir.resolve("AnnouncerLite/config.yml")));
        return (Map<?, ?>) file.get("announce");
    }

    @Test
    void enablingWritesTheBundledDefaults() throws Exception {
        assertEquals("§6[Announcer] §aWelcome to the server!", start(null));
        Map<?, ?> bundled = new Yaml().load(getClass().getClassLoader().getResourceAsStream("config.yml"));
        assertEquals(bundled.get("announce"), saved());
    }

    @Test
    void announcesInTurnToConsoleAndPermittedPlayers() throws Exception {
        // Ann holds announcerlite.see and Bob holds nothing, so each wake yields Ann's copy and
        // then the console's, and the third wake wraps from three back to the first message.
        List<String> lines = new ArrayList<>(List.of(start(THREE)));
        run("join Ann announcerlite.see");
        run("join Bob");
        for (int i = 0; i < 3; i++) {
            lines.add(wake());
            lines.add(console.poll(5, TimeUnit.SECONDS));
        }
        assertEquals(List.of("§6[P] §aone", "[Ann] §6[P] two", "§6[P] two", "[Ann] §6[P] three", "§6[P] three",
                "[Ann] §6[P] §aone", "§6[P] §aone"), lines);
    }

    @Test
    void withNoMessagesTheAnnouncerWaitsForOne() throws Exception {
        assertEquals("Add messages to your Announcer", start("announce: {enabled: true, messages: []}"));
        run("announce addmessage hi");
        // The bundled prefix applies because this config sets none, and the added message ends in
        // a space.
        assertEquals("§6[Announcer] hi ", wake());
    }

    @Test
    void onOffStatusAndSavingOnDisable() throws Exception {
        start(null);
        expect("announce status", "The Announcer is currently: on");
        expect("announce off", "Announce stopped!");
        expect("announce status", "The Announcer is currently: off");
        // While off, an interrupt prints nothing.
        assertNull(wake());
        expect("announce on", "Announce started!");
        assertEquals("§6[Announcer] §eBe nice to each other.", wake());
        run("announce off");
        // Disabling must save enabled: false and let the announcer thread end within five seconds.
        plugin.setEnabled(false);
        assertEquals(false, saved().get("enabled"));
        plugin.announcer.join(5000);
        assertFalse(plugin.announcer.isAlive());
    }

    @Test
    void reloadReadsTheFileAndDropsUnsavedChanges() throws Exception {
        start(null);
        run("announce off");
        // Replaces the file under the running plugin; reload must take its enabled: true over the
        // unsaved off.
        Files.writeString(dir.resolve("AnnouncerLite/config.yml"), THREE);
        expect("announce reload", "Announce reloaded!");
        expect("announce status", "The Announcer is currently: on");
        assertEquals("§6[P] §aone", wake());
    }

    @Test
    void prefix() throws Exception {
        start(null);
        expect("announce prefix &c[News]", "Prefix set to: §c[News]");
        // The reply shows the translated code, while the file keeps the '&' form.
        assertEquals("&c[News]", saved().get("prefix"));
        expect("announce prefix", "Usage: /announce prefix [name]");
        expect("announce prefix a b", "No spaces allowed");
    }

    @Test
    void messages() throws Exception {
        start(THREE);
        expect("announce getmessages", "0 - §f§aone", "1 - §ftwo", "2 - §fthree");
        expect("announce editmessage 1 Hi all", "Message edited!");
        expect("announce addmessage &bNew one", "Message added!");
        // Messages read from the file stay in '&' form, while edited and added ones get their
        // codes translated and a trailing space.
        assertEquals(List.of("&aone", "Hi all ", "three", "§bNew one "), saved().get("messages"));
        // Four messages leave 0 to 3 as valid indexes.
        expect("announce editmessage 4 x", "Please specify a number between 0 and 3");
        expect("announce editmessage 1", "Usage: /announce editmessage <number> <message>");
        expect("announce addmessage", "Usage: /announce addmessage <message>");
    }

    @Test
    void helpAndUnknownSubCommands() throws Exception {
        start(null);
        List<String> help = run("announce help");
        assertEquals(8, help.size());
        assertEquals("§c/announce on - Enables the Announcer", help.get(0));
        expect("announce bogus", "Unkown sub command: /announce help");
        // A bare "announce" and an unknown sub command get different replies.
        expect("announce", "Unkown: /announce help");
    }
}
