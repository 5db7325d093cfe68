// Stand-in for PlaceholderAPI (no reachable registry serves it): fills the player's name.
package me.clip.placeholderapi;

import org.bukkit.entity.Player;

public class PlaceholderAPI {
    public static String setPlaceholders(Player player, String text) {
        // Only %player_name% is filled here, unlike the real library.
        return player == null ? text : text.replace("%player_name%", player.getName());
    }
}
