// A stand-in for the Bukkit API: whoever a message goes to.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
