/*
 * Listens for chat at monitor priority, the last stage, after other plugins have had their turn.
 * It turns each backslash into a forward slash and hands the event and the cleaned text to
 * MessageHandler.respond.
 */
package pridedor.localchat;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener{

	public static Main plugin;
    private static FileConfiguration config = Main.config;
    
    @EventHandler(priority = EventPriority.MONITOR)
    public void chatListener(AsyncPlayerChatEvent e){
    	String message = e.getMessage().replace("\\", "/"); // Replaces backslashes with slashes.
    	MessageHandler.respond(e, message, true);
    }                                                 

}
