/*
 * Enables the plugin in steps. It flips a chat flag in MassiveCore's instance.json, copies the
 * bundled config.yml into the data folder on first run, loads it into the shared static config,
 * and spreads its values into static fields here, in MessageHandler and in MessageBuilder. It then
 * registers an inline listener that swaps vanilla join and quit lines for a random configured
 * message sent through MessageHandler.respond, plus ChatListener for chat. The leafc and leafchat
 * commands call reloadConfigFile, which reapplies the same fields, so later events see the new
 * values. Static helpers also turn an entity toward a player and find the nearest living entity
 * along a player's line of sight.
 */
package pridedor.localchat;

import pridedor.localchat.util.MessageBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.logging.Logger;

import me.clip.placeholderapi.PlaceholderAPI;

import net.minecraft.server.v1_9_R1.AxisAlignedBB;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_9_R1.entity.CraftEntity;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;

/** A working and customizable local chat / localized chat plugin.
 */


public class Main extends JavaPlugin {
	
	/**
	 * Set in onEnable and cleared in onDisable; Commands reaches reloadConfigFile through it.
	 */
	public static Main main;
	
	/**
	 * Points at config.yml inside this plugin's data folder; firstRun, loadYamls and
	 * reloadConfigFile all read it, so it must be assigned first.
	 */
	public static File configFile;

	/**
	 * Replaced by a fresh YamlConfiguration in onEnable before loading; every loadFromConfig call
	 * reads from this one object.
	 */
	public static FileConfiguration config;
	
	public static Logger logger = Bukkit.getLogger();
	
	/**
	 * Each entry is 0 (off) or 1 (on), in the order listed, and the join and quit handlers read it
	 * on every event.
	 */
	static byte[] settings = new byte[4]; // Flags: disable login, disable logout, custom login, custom logout.
	
	/**
	 * Holds the raw config list, or null when customLogin is on but the key is missing; entries
	 * are cast to String when one is picked.
	 */
	static List<?> loginMessages = new ArrayList<Object>();
	static List<?> logoutMessages = new ArrayList<Object>();
	
	/**
	 * Chooses one custom message for each join or quit.
	 */
	Random random = new Random();
	
	/**
	 * Only the two handles are dropped; settings, message lists and MessageHandler fields keep
	 * their last values.
	 */
	public void onDisable() {
		configFile = null;
		main = null;
	}
	
	/**
	 * The order matters: configFile must exist before firstRun, config must be a new
	 * YamlConfiguration before loadYamls, and loadFromConfig must come after loading.
	 */
	public void onEnable() {
		configFile = new File(getDataFolder(), "config.yml");
		main = this;
		// Works from the data folder path alone, so it does not depend on the config being loaded.
		replace();
		try {
			firstRun();
		} catch (Exception e) {
		    e.printStackTrace();
		}		
		config = new YamlConfiguration();
		loadYamls();
		loadFromConfig();
		

		// A missing disable key counts as on, and a missing custom key as off. For example, a
		// config without disableLogin gives settings[0] = 1, so the vanilla join line is blanked.
		if(config.get("disableLogin") == null || config.getBoolean("disableLogin"))
			settings[0] = 1;
		if(config.get("disableLogout") == null || config.getBoolean("disableLogout"))
			settings[1] = 1;
		if(config.get("customLogin") != null && config.getBoolean("customLogin"))
			settings[2] = 1;
		if(config.get("customLogout") != null && config.getBoolean("customLogout"))
			settings[3] = 1;
		// With customLogin on but no loginMessages key, the list becomes null and onJoin sends
		// nothing custom.
		if(settings[2] == 1)
			loginMessages = config.get("loginMessages") == null ? null : config.getList("loginMessages");
		if(settings[3] == 1)
			logoutMessages = config.get("logoutMessages") == null ? null : config.getList("logoutMessages");
	
		// One executor serves both names; getCommand returns null if a name is not declared in
		// plugin.yml.
		Commands commands = new Commands();
		this.getCommand("leafc").setExecutor(commands);
		this.getCommand("leafchat").setExecutor(commands);
			
		// The handlers read the static settings and lists on each event, so a reload takes effect
		// for later joins and quits without re-registering.
		getServer().getPluginManager().registerEvents(new Listener() { 	
        @EventHandler
        public void onJoin(PlayerJoinEvent e){ 
        	// This blanks the vanilla line even when no custom message follows.
        	if(settings[0] == 1)
        		e.setJoinMessage("");
        	if(settings[2] == 1){      
        		if(loginMessages != null && !loginMessages.isEmpty()){
        			// nextInt(size) gives an index from 0 to size-1; with three messages it picks
        			// 0, 1 or 2 with equal chance.
        			String message = (String) loginMessages.get(random.nextInt(loginMessages.size())); 
        			// The text is processed in order: %player% first, then PlaceholderAPI, then &
        			// colour codes. For example, "&e%player% joined" for Steve becomes "&eSteve
        			// joined" and then yellow text.
        			message = message.replace("%player%", e.getPlayer().getDisplayName());
        			// The check keeps PlaceholderAPI from being called when that plugin is not
        			// enabled; its placeholders then stay as plain text.
        			if(Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI"))
        				message = PlaceholderAPI.setPlaceholders(e.getPlayer(), message);
        			e.setJoinMessage("");
        			// The join passes mode 0 here, while onQuit passes 1 for the same call.
        			MessageHandler.respond(e.getPlayer(), ChatColor.translateAlternateColorCodes('&', message), (byte)0);         			
        		}
        	}
        	
        }
      
        @EventHandler
        public void onQuit(PlayerQuitEvent e){
        	// This mirrors onJoin, using settings[1] and settings[3] and the logout list.
        	if(settings[1] == 1)
        		e.setQuitMessage("");
        	if(settings[3] == 1){
        		if(logoutMessages != null && !logoutMessages.isEmpty()){
        			String message = (String) logoutMessages.get(random.nextInt(logoutMessages.size()));
        			message = message.replace("%player%", e.getPlayer().getDisplayName());
        			if(Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI"))
        				message = PlaceholderAPI.setPlaceholders(e.getPlayer(), message);
        			e.setQuitMessage("");
        			MessageHandler.respond(e.getPlayer(), ChatColor.translateAlternateColorCodes('&', message), (byte)1); 
        		}
        	}
        } 
    }, this);
		
		getServer().getPluginManager().registerEvents(new ChatListener(), this);
		
	}

	/**
	 * The bundled file is copied only when config.yml is absent, so an edited config survives
	 * restarts; mkdirs creates the data folder on first start.
	 */
	private void firstRun() throws Exception {
	    if(!configFile.exists()){ 
	        configFile.getParentFile().mkdirs();
	        copy(getResource("config.yml"), configFile);
	    }
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1. A null stream, when the resource is
	 * missing, throws inside the try and is only printed.
	 */
	private void copy(InputStream in, File file) {
	    try {
	        OutputStream out = new FileOutputStream(file);
	        byte[] buf = new byte[1024];
	        int len;
	        while ((len = in.read(buf)) > 0)
	            out.write(buf, 0, len);
	        out.close();
	        in.close();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	/**
	 * Load errors are only printed, so onEnable carries on and loadFromConfig falls back to its
	 * defaults for keys it cannot find.
	 */
	public void loadYamls() {
	    try {
	        config.load(configFile);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
	
	/**
	 * Reloads the file and reapplies every setting, including the join and quit flags, through
	 * loadFromConfig. Any exception on the way sends the caller the failure line instead of the
	 * success line.
	 */
	public void reloadConfigFile(Player player) {
		try { 
			config.load(configFile);
			loadFromConfig();
			player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&aSuccessfully reloaded config."));
			for(Player recipient : Bukkit.getOnlinePlayers()) {
				// The caller is excluded because they already got the success line; other
				// operators or leafchat.reload holders get the notice.
				if(((recipient.isOp() || recipient.hasPermission("leafchat.reload")) && !recipient.equals(player)))
					recipient.sendMessage(ChatColor.ITALIC + "" + ChatColor.GRAY + "[" + player.getDisplayName() + "]" + " has reloaded the " + ChatColor.GREEN + "LeafChat" + ChatColor.GRAY + " config.");
			}
		} catch (Exception e) {
	        e.printStackTrace();
	        player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&cFailed to reload config."));
	    }
	}
	
	/**
	 * Mode 0 loads the file directly, and any other value delegates to loadYamls(); either way,
	 * errors are only printed.
	 */
	public void loadYamls(byte mode) {
	    try {
	    	switch(mode){ 
	    	case 0:
	            config.load(configFile);
	            break;
	    	default:
	            loadYamls();
	            break;
	    	}
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	}
		
	/**
	 * Returns the target's location with yaw and pitch turned to face the source. For example,
	 * source eye at z=0 and target at z=1 at the same height gives direction (0,0,1), yaw
	 * 180-0=180, which faces toward negative z where the source is, and pitch 90-90=0, which is
	 * level. If both points coincide, normalize divides by zero.
	 */
	public static Location getDirection(Player source, Entity target) { 
	    Vector direction = getVector(target).subtract(getVector(source)).normalize();

	    double x = direction.getX();
	    double y = direction.getY();
	    double z = direction.getZ();

	    // Cloning keeps the target's real location unchanged; only the copy gets the new angles.
	    Location changed = target.getLocation().clone();
	    changed.setYaw(180 - toDegree(Math.atan2(x, z)));
	    changed.setPitch(90 - toDegree(Math.acos(y))); 
	    
	    return changed;
	}
	  
	/**
	 * Teleports the entity to its own position with new angles, so it turns toward the player
	 * without moving.
	 */
	public static void aimAt(Player player, Entity entity) {
	    entity.teleport(Main.getDirection(player, entity));
	}
	 
	public static float toDegree(double angle) {
	    return (float) Math.toDegrees(angle);
	}
	  
	/**
	 * Players are measured from eye height so that aiming matches their head; other entities are
	 * measured from their location.
	 */
	public static Vector getVector(Entity entity) {
	    if(entity instanceof Player) {
	        return ((Player) entity).getEyeLocation().toVector();
	    }
	    return entity.getLocation().toVector();
	}
	
	/**
	 * Walks the player's line of sight outward block by block and returns the first living entity,
	 * other than the player, whose bounding box passes the b test against an air block's cube.
	 * Block order from the eye makes the first hit the nearest; null means nothing was found
	 * before the view hit a solid block.
	 */
	public Entity getNearestEntityInSight(Player player, int range) {
		  // The search box extends range on each axis, so corners reach about 1.73 × range. With
		  // range 10, a corner is about 17.3 away, and the distance check below drops anything
		  // past 10.
		  List<Entity> entities = player.getNearbyEntities(range, range, range);
		 
		  // Keep only living entities other than the player.
		  Iterator<Entity> iterator = entities.iterator();
		  while (iterator.hasNext()) {
		    Entity nearbyEntity = iterator.next();
		    if (!(nearbyEntity instanceof LivingEntity) || nearbyEntity == player)
			  iterator.remove();
	    }      
		 
		    // A null transparent set makes only air see-through, so the list ends at the first
		    // solid block, which the loop below stops on.
		    List<Block> sight = player.getLineOfSight((Set<Material>) null, range);
		    for(Block block: sight) { 
		      if(block.getType() != Material.AIR)
		        break; 
		        
		      Location blockLocation = block.getLocation();
		      // Spans the block from its minimum corner to the opposite corner one unit away on
		      // each axis.
		      Location blockUpper = blockLocation.clone().add(1, 1, 1);
		      
		      AxisAlignedBB blockBoundingBox = new AxisAlignedBB(
		        blockLocation.getX(), blockLocation.getY(), blockLocation.getZ(), 
		        blockUpper.getX(), blockUpper.getY(), blockUpper.getZ());
		      for (Entity entity : entities) {
		        if ((entity.getLocation().distance(player.getEyeLocation()) <= range) && ((CraftEntity)entity).getHandle().getBoundingBox().b(blockBoundingBox))
		          return entity;
		      }
		      
		}
	    return null;
	}

	/**
	 * The target file lives under the server root's mstore folder, found from the parent of the
	 * data folder.
	 */
	public void replace(){ // Switches off "usingRecipientChatEvent" in MassiveCore's instance.json.
		String oldFileName = getDataFolder().getParentFile().getAbsolutePath() + "/mstore/massivecore_mconf/instance.json"; 
        String tmpFileName = getDataFolder().getParentFile().getAbsolutePath() + "/mstore/massivecore_mconf/tmp_try.dat"; 
    
        // This removes the "plugins" segment on "\" and "/" paths alike. Example:
        // "C:\srv\plugins/mstore/..." becomes "C:\srv/mstore/...", and "/srv/plugins/mstore/..."
        // becomes "/srv/mstore/...".
        oldFileName = oldFileName.replaceFirst("[\\\\/]plugins", ""); 
        tmpFileName = tmpFileName.replaceFirst("[\\\\/]plugins", ""); 
        
        BufferedReader br = null; 
        BufferedWriter bw = null; 

        try {    
            // If instance.json is absent, FileReader throws before the temp file exists; the
            // exception is printed, and the delete and rename below find nothing to act on.
            br = new BufferedReader(new FileReader(oldFileName)); 
            bw = new BufferedWriter(new FileWriter(tmpFileName)); 
            String line; 

            while ((line = br.readLine()) != null) { 
                // Only that exact text, with a two-space indent and trailing comma, is rewritten;
                // differently formatted lines pass through unchanged.
                if (line.contains("  \"usingRecipientChatEvent\": true,")) { 
                    line = line.replace("  \"usingRecipientChatEvent\": true,", "  \"usingRecipientChatEvent\": false,");
                } 
                
                // Each line is written back with "\n", whatever line ending the source used.
                bw.write(line + "\n"); 
            } 
        } catch (Exception e) { 
            e.printStackTrace(); 

        } finally {

        // Close errors are swallowed one at a time, so the writer is still closed if closing the
        // reader fails.
        try {
            if (br != null){
            br.close(); 
            }
        } catch (IOException e) { 
        }   

        try { 
            if (bw != null) {
                bw.close(); 
        } 
        } catch (IOException e) { 
        }

    } 

        // The original is deleted before the rename because File.renameTo may not overwrite an
        // existing file on some platforms.
        File oldFile = new File(oldFileName); 
        oldFile.delete(); 

        File newFile = new File(tmpFileName); 
        newFile.renameTo(oldFile); 
	}
	
	public static void loadFromConfig(){ // Reads all settings from the config, falling back to defaults.
		// Every flag starts off, so a reload can turn one off as well as on.
		settings = new byte[4];
		// Missing keys fall back the same way as in onEnable: the disable flags default on and the
		// custom flags default off.
		if(config.get("disableLogin") == null || config.getBoolean("disableLogin"))
			settings[0] = 1;
		if(config.get("disableLogout") == null || config.getBoolean("disableLogout"))
			settings[1] = 1;
		if(config.get("customLogin") != null && config.getBoolean("customLogin"))
			settings[2] = 1;
		if(config.get("customLogout") != null && config.getBoolean("customLogout"))
			settings[3] = 1;
		if(settings[2] == 1)
			loginMessages = config.get("loginMessages") == null ? null : config.getList("loginMessages");
		if(settings[3] == 1)
			logoutMessages = config.get("logoutMessages") == null ? null : config.getList("logoutMessages");
		
		// Each string setting keeps its shown default when the key is absent, and takes the config
		// value otherwise.
		MessageBuilder.prefix = config.get("prefix") == null ? "~%playerX%" : config.getString("prefix");
		MessageHandler.whisperTrigger = config.get("whisperTrigger") == null ? "*" : config.getString("whisperTrigger");
		MessageHandler.askTrigger = config.get("askTrigger") == null ? "?" : config.getString("askTrigger");
		MessageHandler.exclaimTrigger = config.get("exclaimTrigger") == null ? "!" : config.getString("exclaimTrigger");
		MessageHandler.yellTrigger = config.get("yellTrigger") == null ? "!!" : config.getString("yellTrigger");
		MessageHandler.screamTrigger = config.get("screamTrigger") == null ? "!!!" : config.getString("screamTrigger");
		MessageHandler.actTrigger = config.get("actionTrigger") == null ? "~" : config.getString("actionTrigger");
		MessageHandler.globalTrigger = config.get("globalTrigger") == null ? "@" : config.getString("globalTrigger");
		
		// These strings hold & colour codes; MessageHandler receives them untranslated.
		MessageHandler.customFormatting = config.get("customFormatting") == null ? "&7&o" : config.getString("customFormatting");
		MessageHandler.whisperFormatting = config.get("whisperFormatting") == null ? "&o" : config.getString("whisperFormatting");
		MessageHandler.speakFormatting = config.get("speakFormatting") == null ? "" : config.getString("speakFormatting");
		MessageHandler.askFormatting = config.get("askFormatting") == null ? "" : config.getString("askFormatting");
		MessageHandler.exclaimFormatting = config.get("exclaimFormatting") == null ? "" : config.getString("exclaimFormatting");
		MessageHandler.yellFormatting = config.get("yellFormatting") == null ? "" : config.getString("yellFormatting");
		MessageHandler.screamFormatting = config.get("screamFormatting") == null ? "" : config.getString("screamFormatting");
		MessageHandler.actFormatting = config.get("actionFormatting") == null ? "&7&o" : config.getString("actionFormatting");
		MessageHandler.globalFormatting = config.get("globalFormatting") == null ? "&c" : config.getString("globalFormatting");
		
		// A missing list key leaves the matching MessageHandler list null rather than empty.
		MessageHandler.whisperMessages = config.get("whisperMessages") == null ? null : config.getList("whisperMessages");
		MessageHandler.askMessages = config.get("askMessages") == null ? null : config.getList("askMessages");
		MessageHandler.exclaimMessages = config.get("exclaimMessages") == null ? null : config.getList("exclaimMessages");
		MessageHandler.yellMessages = config.get("yellMessages") == null ? null : config.getList("yellMessages");
		MessageHandler.screamMessages = config.get("screamMessages") == null ? null : config.getList("screamMessages");
		MessageHandler.actMessages = config.get("actionMessages") == null ? null : config.getList("actionMessages");
		MessageHandler.globalMessages = config.get("globalMessages") == null ? null : config.getList("globalMessages");
		
		// Ranges are narrowed to short, so values past 32767 wrap. For example, 40000 becomes
		// 40000 - 65536 = -25536.
		MessageHandler.customRangeMin = config.get("customMin") == null ? 25 : (short) config.getInt("customMin");   
		MessageHandler.customRangeMax = config.get("customMax") == null ? 50 : (short) config.getInt("customMax");   
		MessageHandler.whisperRangeMin = config.get("whisperMin") == null ? 3 : (short) config.getInt("whisperMin");   
		MessageHandler.whisperRangeMax = config.get("whisperMax") == null ? 5 : (short) config.getInt("whisperMax");  
		MessageHandler.speakRangeMin = config.get("speakMin") == null ? 15 : (short) config.getInt("speakMin");
		MessageHandler.speakRangeMax = config.get("speakMax") == null ? 22 : (short) config.getInt("speakMax");
		MessageHandler.exclaimRangeMin = config.get("exclaimMin") == null ? 22 : (short) config.getInt("exclaimMin");
		MessageHandler.exclaimRangeMax = config.get("exclaimMax") == null ? 35 : (short) config.getInt("exclaimMax");
		MessageHandler.yellRangeMin = config.get("yellMin") == null ? 35 : (short) config.getInt("yellMin");
		MessageHandler.yellRangeMax = config.get("yellMax") == null ? 52 : (short) config.getInt("yellMax");
		MessageHandler.screamRangeMin = config.get("screamMin") == null ? 52 : (short) config.getInt("screamMin");
		MessageHandler.screamRangeMax = config.get("screamMax") == null ? 85 : (short) config.getInt("screamMax");
		MessageHandler.actRangeMin = config.get("actionMin") == null ? 18 : (short) config.getInt("actionMin");   
		MessageHandler.actRangeMax = config.get("actionMax") == null ? 22 : (short) config.getInt("actionMax");    
	}

}
