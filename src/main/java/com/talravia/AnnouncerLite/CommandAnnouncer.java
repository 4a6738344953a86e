/*
 * Handles the /announce subcommands, each reading or changing keys under announce in the plugin
 * config. Changes to the values the announcer thread caches (prefix and messages) are pushed to it
 * through setValues, which also restarts its rotation at message 0. The on and off switches only
 * set the enabled flag in memory, which the thread reads on every loop pass; they reach disk when
 * another subcommand saves or the plugin is disabled. Every announce invocation returns true, so
 * Bukkit never prints the command's usage text.
 */
package com.talravia.AnnouncerLite;

import static org.bukkit.ChatColor.RED;
import static org.bukkit.ChatColor.WHITE;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandAnnouncer implements CommandExecutor {
    private final AnnouncerLite plugin;

    public CommandAnnouncer(AnnouncerLite plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Other command names return false, letting Bukkit report the command as unhandled.
        if (cmd.getName().equalsIgnoreCase("announce")) {
            if (args.length > 0) {
                if (args[0].equalsIgnoreCase("on")) {
                    // Takes effect once the thread's current sleep ends, which may be a full
                    // announcement interval away.
                    plugin.getConfig().set("announce.enabled", true);
                    sender.sendMessage(RED + "Announce started!");
                } else if (args[0].equalsIgnoreCase("off")) {
                    plugin.getConfig().set("announce.enabled", false);
                    sender.sendMessage(RED + "Announce stopped!");
                } else if (args[0].equalsIgnoreCase("reload")) {
                    // Re-reading the file drops in-memory changes that were not saved yet, such as
                    // an on or off switch.
                    plugin.reloadConfig();
                    plugin.announcer.setValues();
                    sender.sendMessage(RED + "Announce reloaded!");
                } else if (args[0].equalsIgnoreCase("status")) {
                    String status = "off";
                    if (plugin.getConfig().getBoolean("announce.enabled")) {
                        status = "on";
                    }
                    sender.sendMessage(RED + "The Announcer is currently: " + status);
                } else if (args[0].equalsIgnoreCase("prefix")) {
                    if (args.length < 2) {
                        sender.sendMessage(RED + "Usage: /announce prefix [name]");
                        return true;
                    }
                    // Bukkit splits arguments on spaces, so a third argument means the prefix
                    // contained a space.
                    if (args.length > 2) {
                        sender.sendMessage(RED + "No spaces allowed");
                        return true;
                    }
                    plugin.getConfig().set("announce.prefix", args[1]);
                    plugin.saveConfig();
                    // Saving and then reloading makes memory match what was just written before
                    // setValues copies it into the thread.
                    plugin.reloadConfig();
                    plugin.announcer.setValues();
                    sender.sendMessage(RED + "Prefix set to: " + ChatColor.translateAlternateColorCodes('&', args[1]));
                } else if (args[0].equalsIgnoreCase("getmessages")) {
                    List<String> messages = plugin.getConfig().getStringList("announce.messages");
                    // Indexes are listed from 0, matching the number editmessage expects.
                    for (int i = 0; i < messages.size(); i++) {
                        sender.sendMessage(RED + "" + i + " - " + WHITE + ChatColor.translateAlternateColorCodes('&', messages.get(i)));
                    }
                } else if (args[0].equalsIgnoreCase("editmessage")) {
                    if (args.length < 3) {
                        sender.sendMessage(RED + "Usage: /announce editmessage <number> <message>");
                        return true;
                    }
                    // Nine digits always fit in an int, so parseInt cannot overflow; any other
                    // text, such as -2 or 5x, becomes -1 and fails the range check below.
                    int number = args[1].matches("\\d{1,9}") ? Integer.parseInt(args[1]) : -1;
                    String message = "";
                    List<String> messages = plugin.getConfig().getStringList("announce.messages");
                    // With an empty list the upper bound is -1, so every number is refused.
                    if (number < 0 || number > messages.size() - 1) {
                        sender.sendMessage(RED + "Please specify a number between 0 and " + (messages.size() - 1));
                        return true;
                    }
                    // Words from index 2 are joined with a space after each, so /announce
                    // editmessage 1 Hi there stores "Hi there " with its & codes left
                    // untranslated.
                    for (int i = 2; i < args.length; i++) {
                        message += args[i] + " ";
                    }
                    messages.set(number, message);
                    plugin.getConfig().set("announce.messages", messages);
                    plugin.saveConfig();
                    plugin.announcer.setValues();
                    sender.sendMessage(RED + "Message edited!");
                } else if (args[0].equalsIgnoreCase("addmessage")) {
                    if (args.length < 2) {
                        sender.sendMessage(RED + "Usage: /announce addmessage <message>");
                        return true;
                    }
                    String message = "";
                    for (int i = 1; i < args.length; i++) {
                        message += args[i] + " ";
                    }
                    // Unlike editmessage, the stored text already has its colour codes applied;
                    // the announcer translates & codes again when sending.
                    message = ChatColor.translateAlternateColorCodes('&', message);
                    List<String> messages = plugin.getConfig().getStringList("announce.messages");
                    messages.add(message);
                    plugin.getConfig().set("announce.messages", messages);
                    plugin.saveConfig();
                    plugin.announcer.setValues();
                    sender.sendMessage(RED + "Message added!");
                } else if (args[0].equalsIgnoreCase("help")) {
                    sender.sendMessage(RED + "/announce on - Enables the Announcer");
                    sender.sendMessage(RED + "/announce off - Disables the Announcer");
                    sender.sendMessage(RED + "/announce reload - Reload the Announcer");
                    sender.sendMessage(RED + "/announce status - See the status of the Announcer");
                    sender.sendMessage(RED + "/announce prefix [name] - Set the prefix of the Announcer");
                    sender.sendMessage(RED + "/announce getmessages - Get a list of all the messages");
                    sender.sendMessage(RED + "/announce editmessage <number> <message> - Edit a message");
                    sender.sendMessage(RED + "/announce addmessage <message> - Add a message");
                } else {
                    sender.sendMessage(RED + "Unkown sub command: /announce help");
                }
            } else {
                sender.sendMessage(RED + "Unkown: /announce help");
            }
            return true;
        }
        return false;
    }
}
