// A stand-in for the Bukkit API: a plugin, with its commands and its config in its data folder.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
    private Server server;
    private File configFile;
    private Map<String, Command> commands;
    private FileConfiguration config;
    private volatile boolean enabled;

    /** Called by the server before onEnable. */
    public void init(Server server, File dataFolder, Map<String, Command> commands) {
        this.server = server;
        this.configFile = new File(dataFolder, "config.yml");
        this.commands = commands;
    }

    public Server getServer() {
        return server;
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }

    public synchronized FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public synchronized void reloadConfig() {
        config = new FileConfiguration(getClass().getClassLoader().getResourceAsStream("config.yml"), configFile);
    }

    public void saveConfig() {
        getConfig().save(configFile);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Called by the server: sets the state, then calls onEnable or onDisable. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            onEnable();
        } else {
            onDisable();
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
