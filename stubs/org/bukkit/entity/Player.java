// A stand-in for the Bukkit API: an online player, whose messages the console shows behind its name.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final String name;
    private final List<String> permissions;
    private final CommandSender console;

    public Player(String name, List<String> permissions, CommandSender console) {
        this.name = name;
        this.permissions = permissions;
        this.console = console;
    }

    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        console.sendMessage("[" + name + "] " + message);
    }
}
