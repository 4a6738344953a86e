// A stand-in for the Bukkit API: the chat colour codes the plugin uses.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
    RED('c'), WHITE('f');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    /** Turns the given char into the section sign wherever a colour or format code follows it. */
    public static String translateAlternateColorCodes(char alt, String text) {
        return text.replaceAll(Pattern.quote("" + alt) + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
    }
}
