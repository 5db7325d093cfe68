/*
 * Runs the leafc and leafchat commands, for players only. A sender with leafchat.use whose first
 * argument is reload or leafc, and who also holds leafchat.reload, triggers
 * Main.main.reloadConfigFile. Every other player case gets a red usage or permission message.
 */
package pridedor.localchat;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {
	/**
	 * Returns true on every path, so Bukkit never prints the plugin.yml usage text. Console
	 * senders and other command names fall through silently.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if ((cmd.getName().equalsIgnoreCase("leafc") || cmd.getName().equalsIgnoreCase("leafchat")) && sender instanceof Player) {
			Player player = (Player) sender;
			if(player.hasPermission("leafchat.use")){
				if(args.length == 0){
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cCorrect usage for this command is &c/leafc reload"));
				} else {
					if(args[0].equalsIgnoreCase("reload") || args[0].equalsIgnoreCase("leafc")){
						if(player.hasPermission("leafchat.reload"))
							Main.main.reloadConfigFile(player);
						else player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou don't have permission to execute this command."));
					} else {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cCorrect usage for this command is &c/leafc reload"));
					}
				}
			}
			else{
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cYou don't have permission to execute this command."));
				return true;
			}
			return true;
		}
		return true;
	}
	
}
