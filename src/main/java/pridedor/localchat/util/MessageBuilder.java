/*
 * Builds one chat line from a speaker name, the configured prefix and a message. build fills the
 * %playerX% placeholder and runs PlaceholderAPI when that plugin is enabled. It then appends
 * either a verb chosen by id or a random entry from actions. The message passes through
 * StringDisolver, and '&' colour codes are translated last.
 */
package pridedor.localchat.util;

import pridedor.localchat.Main;

import java.util.List;
import java.util.Random;

import me.clip.placeholderapi.PlaceholderAPI;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class MessageBuilder
{
    static FileConfiguration config = Main.config;
    static Random random = new Random();

    /**
     * Read once, when the class loads, from the config reference held above.
     */
    public static String prefix = config.get("prefix") == null ? "~%playerX%" : config.getString("prefix");

    public static String build(String name, List<?> actions, String formatting, String message, int disolveIntensity, boolean action, byte id)
    {
        String newPrefix = action ? prefix.replaceAll("%playerX%", "") : prefix.replace("%playerX%", name);
        if(!action && Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI"))
        {
            Player player = Bukkit.getPlayer(name);
            newPrefix = PlaceholderAPI.setPlaceholders(player, newPrefix);
        }

        // An empty list counts as no list, so the verb is used; a null list skips the draw.
        if(actions != null && actions.isEmpty())
            actions = null;
        int randomIndex = (actions != null) ? random.nextInt(actions.size()) : 0;

        message = " " + message;

        // An id outside 0 to 5 adds no verb, leaving just the prefix.
        if(actions == null)
            switch (id)
            {
                case 0: newPrefix += " whispers:"; break;
                case 1: newPrefix += " says:"; break;
                case 2: newPrefix += " asks:"; break;
                case 3: newPrefix += " exclaims:"; break;
                case 4: newPrefix += " yells:"; break;
                case 5: newPrefix += " screams:"; break;
            }

        int actionsCount = 0;
        // nextInt(10) > 3.5 is true for 4 through 9, so six draws in ten take index 0; with three
        // actions the rest pick index 1, or index 2 from either 2 or 0.
        if(actions != null)
            actionsCount = actions.size();

        // Mostly picks the first action; otherwise a random one, where index 0 maps to the last entry
        if (actions != null)
            newPrefix += " " + actions.get(((random.nextInt(10) > 3.5) ? 0 : ((randomIndex == 0) ? (actionsCount - 1) : randomIndex))) + ":";

        String formatted;

        // For actions the formatting leads the whole line; for speech it sits after the prefix, so
        // it styles only the message.
        if(action)
            formatted = formatting + newPrefix + StringDisolver.disolveString(message, disolveIntensity);
        else
            formatted = newPrefix + formatting + StringDisolver.disolveString(message, disolveIntensity);

        return ChatColor.translateAlternateColorCodes('&', formatted);
    }
}
