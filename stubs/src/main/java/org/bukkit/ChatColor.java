// Stand-in for the Minecraft server (no reachable registry serves one): colour codes, handed on to bungeecord-chat.
package org.bukkit;

public final class ChatColor {
    public static final net.md_5.bungee.api.ChatColor ITALIC = net.md_5.bungee.api.ChatColor.ITALIC;
    public static final net.md_5.bungee.api.ChatColor GRAY = net.md_5.bungee.api.ChatColor.GRAY;
    public static final net.md_5.bungee.api.ChatColor GREEN = net.md_5.bungee.api.ChatColor.GREEN;

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altColorChar, text);
    }
}
