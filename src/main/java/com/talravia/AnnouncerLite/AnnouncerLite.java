/*
 * On enable, starts the EventAnnouncer thread, registers this class for events, merges the bundled
 * config defaults and saves them, and binds the announce command; on disable, interrupts that
 * thread and writes the config back.
 */
package com.talravia.AnnouncerLite;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public final class AnnouncerLite extends JavaPlugin implements Listener {

    public EventAnnouncer announcer;

    public void loadConf() {
        getConfig().options().copyDefaults(true);
        saveConfig();
    }

    @Override
    public void onEnable() {

        announcer = new EventAnnouncer(this);
        announcer.start();

        getServer().getPluginManager().registerEvents(this, this);

        loadConf();

        getCommand("announce").setExecutor(new CommandAnnouncer(this));
    }

    @Override
    public void onDisable() {
        announcer.interrupt();
        saveConfig();
    }
}
