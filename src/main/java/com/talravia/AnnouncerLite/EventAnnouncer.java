/*
 * Runs as a separate thread that, while the plugin is enabled, sleeps between announcements and
 * hands each one to the server scheduler, cycling through the configured messages in order.
 * setValues caches the interval, message list and prefix from config and resets the position; it
 * is called at thread start and by the command handler after edits. Only players with
 * announcerlite.see and the console receive each line.
 */
package com.talravia.AnnouncerLite;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class EventAnnouncer extends Thread {

    private AnnouncerLite plugin;
    private int minutes;
    /**
     * Index of the next message; it wraps to 0 inside the task, for example after the list shrinks
     * below it.
     */
    private int counter;
    private List<String> messages;
    private String prefix;

    public EventAnnouncer(AnnouncerLite plugin) {
        this.plugin = plugin;
    }

    public void setValues() {
        this.counter = 0;
        this.minutes = plugin.getConfig().getInt("announce.timeinminutes");
        this.messages = plugin.getConfig().getStringList("announce.messages");
        this.prefix = plugin.getConfig().getString("announce.prefix");
    }


    public void run() {
        setValues();
        // With no messages nothing is announced until addmessage or reload brings some.
        if (this.messages.size() == 0) {
            Bukkit.getConsoleSender().sendMessage("Add messages to your Announcer");
        }

        // Ends once the plugin is disabled, which interrupts the sleep.
        while (plugin.isEnabled()) {
            // While disabled or empty, check again once a minute
            if (!plugin.getConfig().getBoolean("announce.enabled") || messages.isEmpty()) {
                try {
                    Thread.sleep(60 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }

            // The pass runs on the server thread, as do the commands that call setValues.
            Bukkit.getScheduler().runTask(plugin, () -> {
                if (counter >= this.messages.size()) {
                    counter = 0;
                }

                // The prefix gets one trailing space before the message is appended.
                String prefixWithColor = ChatColor.translateAlternateColorCodes('&', prefix + " ");
                String messageWithColor = ChatColor.translateAlternateColorCodes('&', messages.get(counter));

                for (Player player : Bukkit.getServer().getOnlinePlayers()) {
                    if (!player.hasPermission("announcerlite.see")) continue;
                    player.sendMessage(prefixWithColor + messageWithColor);
                }
                Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + " " + messages.get(counter)));

                this.counter++;
            });

            try {
                // Interval in milliseconds, so 5 minutes gives 300000; an interrupt ends the sleep
                // early and the loop re-checks isEnabled.
                Thread.sleep(60 * 1000 * minutes);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
