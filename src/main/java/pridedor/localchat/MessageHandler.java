/*
 * Turns player chat into distance-limited speech. The event-based respond picks a chat type from
 * the message's trailing trigger and passes the text through StringFilter. It then rewrites look
 * and glimpse tokens through glimpse and sends each recipient a copy from MessageBuilder, choosing
 * the variant by the recipient's distance band. The overloaded respond applies the same banding to
 * any text a player produces, using the custom ranges and StringDisolver. Every trigger, format,
 * message list and range is a static field read from Main.config during class initialization, so
 * Main.config must already be set before this class is first touched.
 */
package pridedor.localchat;

import pridedor.localchat.util.Line;
import pridedor.localchat.util.MessageBuilder;
import pridedor.localchat.util.StringDisolver;
import pridedor.localchat.util.StringFilter;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class MessageHandler {

	/**
	 * Captured once, when the class initializes; every field below reads through it at that same
	 * moment and keeps the default after the colon when its key is absent.
	 */
	static FileConfiguration config = Main.config;
	
	/**
	 * Triggers are matched with endsWith, so a longer trigger that ends in a shorter one (the
	 * defaults "!!!", "!!" and "!") must be tested before the shorter one in respond.
	 */
	static String whisperTrigger = (config.get( "whisperTrigger" ) == null) ? "*" : config.getString( "whisperTrigger" ), //triggers
			askTrigger = (config.get( "askTrigger" ) == null) ? "?" : config.getString( "askTrigger" ),
			exclaimTrigger = (config.get( "exclaimTrigger" ) == null) ? "!" : config.getString( "exclaimTrigger" ),
			yellTrigger = (config.get( "yellTrigger" ) == null) ? "!!" : config.getString( "yellTrigger" ),
			screamTrigger = (config.get( "screamTrigger" ) == null) ? "!!!" : config.getString( "screamTrigger" ),
			actTrigger = (config.get( "actionTrigger" ) == null) ? "~" : config.getString( "actionTrigger" ),
			globalTrigger = (config.get( "globalTrigger" ) == null) ? "@" : config.getString( "globalTrigger" ),
			customFormatting = (config.get( "customFormatting" ) == null) ? "&7&o" : config.getString( "customFormatting" ),
			whisperFormatting = (config.get( "whisperFormatting" ) == null) ? "&o" : config.getString( "whisperFormatting" ),
			speakFormatting = (config.get( "speakFormatting" ) == null) ? "" : config.getString( "speakFormatting" ), //formatting
			askFormatting = (config.get( "askFormatting" ) == null) ? "" : config.getString( "askFormatting" ),
			exclaimFormatting = (config.get( "exclaimFormatting" ) == null) ? "" : config.getString( "exclaimFormatting" ), 
			yellFormatting = (config.get( "yellFormatting" ) == null) ? "" : config.getString( "yellFormatting" ),
			screamFormatting = (config.get( "screamFormatting" ) == null) ? "" : config.getString( "screamFormatting" ),
			actFormatting = (config.get( "actionFormatting" ) == null) ? "&7&o" : config.getString( "actionFormatting" ),
			globalFormatting = (config.get( "globalFormatting" ) == null) ? "&c" : config.getString( "globalFormatting" );
	
	/**
	 * A missing key leaves the list null, and that null is passed unchanged into
	 * MessageBuilder.build.
	 */
	static List<?> whisperMessages = (config.get( "whisperMessages" ) == null) ? null : config.getList( "whisperMessages" ), //messages
					askMessages = (config.get( "askMessages" ) == null) ? null : config.getList( "askMessages" ), 
					exclaimMessages = (config.get( "exclaimMessages" ) == null) ? null : config.getList( "exclaimMessages" ), 
					yellMessages = (config.get( "yellMessages" ) == null) ? null : config.getList( "yellMessages" ), 
					screamMessages = (config.get( "screamMessages" ) == null) ? null : config.getList( "screamMessages" ), 
					actMessages = (config.get( "actionMessages" ) == null) ? null : config.getList( "actionMessages" ), 
					globalMessages = (config.get( "globalMessages" ) == null) ? null : config.getList( "globalMessages" ); 						
	
	/**
	 * Ranges are in blocks, compared against Location.distance; the cast to short truncates any
	 * configured value outside the short range.
	 */
	static short customRangeMin = (config.get( "customMin" ) == null) ? 25 : (short) config.getInt( "customMin" ),
			customRangeMax = (config.get( "customMax" ) == null) ? 50 : (short) config.getInt( "customMax" ), 
			whisperRangeMin = (config.get( "whisperMin" ) == null) ? 3 : (short) config.getInt( "whisperMin" ),
			whisperRangeMax = (config.get( "whisperMax" ) == null) ? 5 : (short) config.getInt( "whisperMax" ),
			speakRangeMin = (config.get( "speakMin" ) == null) ? 15 : (short) config.getInt( "speakMin" ), //ranges
			speakRangeMax = (config.get( "speakMax" ) == null) ? 22 : (short) config.getInt( "speakMax" ),
			exclaimRangeMin = (config.get( "exclaimMin" ) == null) ? 22 : (short) config.getInt( "exclaimMin" ), 
			exclaimRangeMax = (config.get( "exclaimMax" ) == null) ? 35 : (short) config.getInt( "exclaimMax" ), 
			yellRangeMin = (config.get( "yellMin" ) == null) ? 35 : (short) config.getInt( "yellMin" ), 
			yellRangeMax = (config.get( "yellMax" ) == null) ? 52 : (short) config.getInt( "yellMax" ),
			screamRangeMin = (config.get( "screamMin" ) == null) ? 52 : (short) config.getInt( "screamMin" ),
			screamRangeMax = (config.get( "screamMax" ) == null) ? 85 : (short) config.getInt( "screamMax" ),
			actRangeMin = (config.get( "actionMin" ) == null) ? 18 : (short) config.getInt( "actionMin" ),
			actRangeMax = (config.get( "actionMax" ) == null) ? 22 : (short) config.getInt( "actionMax" ); 
	
	/**
	 * Delivers one chat event itself, per recipient and per distance band, cancelling the event so
	 * the server's own broadcast does not also go out.
	 */
	public static void respond(AsyncPlayerChatEvent e, String rawMessage, boolean filtered) {
		
		Player eventPlayer = e.getPlayer();
		
		String name = eventPlayer.getDisplayName();
		boolean whispering = false, speaking = false, asking = false, exclaiming = false,
				yelling = false, screaming = false, action = false, global = false;
		// Chat type code handed to StringFilter and MessageBuilder: 0 whisper, 1 speak, 2 ask, 3
		// exclaim, 4 yell, 5 scream, 6 action, 7 global.
		byte current = 0;
		Location senderLocation = eventPlayer.getLocation();

		//check the type of the chat
		if(rawMessage.endsWith( screamTrigger )) {
			screaming = true;
			current = 5;
		} else if(rawMessage.endsWith( yellTrigger )) {
			yelling = true;
			current = 4;
		} else if(rawMessage.endsWith( exclaimTrigger )) {
			exclaiming = true;
			current = 3;
		} else if(rawMessage.endsWith( askTrigger )) {
			asking = true;
			current = 2;
		} else if(rawMessage.endsWith( whisperTrigger )) {
			whispering = true;
			current = 0;
		} else if(rawMessage.endsWith( actTrigger )) {
			action = true;
			current = 6;
		} else if(rawMessage.endsWith( globalTrigger )) {
			global = true;
			current = 7;
		} else {
			speaking = true;
			current = 1;
		}
		// Filtering runs before the trigger is stripped and before token rewriting, so the filter
		// still sees the trigger character.
		rawMessage = StringFilter.applyAllFilters( rawMessage, current);

		//drop the trailing trigger character
		if(whispering || action || global) {
			// Removes exactly one character, which is the whole trigger when the configured
			// trigger is a single character as in the defaults.
			rawMessage = rawMessage.substring( 0, rawMessage.length() - 1 );
		}

		// "%look@Name%" and "%glimpse@Name%" tokens are rewritten once, for every recipient.
		String[] glimpsed = { rawMessage };
		glimpse( eventPlayer, eventPlayer, glimpsed, true );
		rawMessage = glimpsed[0];

		// Each recipient's distance selects a band. With min m and max M, the bands are: up to m
		// gets the full text (level -1); up to m + (M-m)/2, using integer division, gets level 3;
		// above M-m and up to M gets level 2; beyond M gets nothing.
		for(Player player : e.getRecipients()) {

			Location loc = player.getLocation();			
			// A recipient in another world is out of every range, as distance throws across worlds.
			float distance = loc.getWorld().equals( senderLocation.getWorld() ) ? (float) loc.distance( senderLocation ) : Float.MAX_VALUE;
			
			// Worked with default whisper ranges 3 and 5: up to 3 blocks is full; up to 3 + 2/2 =
			// 4 is level 3; above 2 and up to 5, reached here only past 4, is level 2; past 5
			// nothing is sent.
			if(whispering) {
				if(distance <= whisperRangeMin) {
					player.sendMessage( MessageBuilder.build( name, whisperMessages, whisperFormatting, rawMessage, -1, false , current) );
					e.setCancelled( true );
				} else if(distance <= (whisperRangeMin + (whisperRangeMax - whisperRangeMin) / 2)) {
					player.sendMessage( MessageBuilder.build( name, whisperMessages, whisperFormatting, rawMessage, 3, false , current) );
					e.setCancelled( true );
				} else if(distance > (whisperRangeMax - whisperRangeMin) && distance <= whisperRangeMax) {
					player.sendMessage( MessageBuilder.build( name, whisperMessages, whisperFormatting, rawMessage, 2, false , current) );
					e.setCancelled( true );
				} else if (distance > whisperRangeMax) {
					e.setCancelled( true );
				}
			} else if(speaking || asking) {
				// Ask shares the speak ranges. With the defaults 15 and 22, the middle band ends
				// at 15 + 7/2 = 18, and the outer band runs from 18 to 22.
				if(distance <= speakRangeMin) {
					// Plain speech passes no message list and uses speakFormatting; ask passes
					// askMessages with askFormatting. Current is 1 only for speech.
					player.sendMessage( MessageBuilder.build( name, ((current == 1) ? null : askMessages), ((current == 1)? speakFormatting : askFormatting), rawMessage, -1, false , current) );
					e.setCancelled( true );
				} else if(distance <= (speakRangeMin + (speakRangeMax - speakRangeMin) / 2)) {
					player.sendMessage( MessageBuilder.build( name, ((current == 1) ? null : askMessages), ((current == 1) ? speakFormatting : askFormatting), rawMessage, 3, false , current) );
					e.setCancelled( true );
				} else if(distance > (speakRangeMax - speakRangeMin) && distance <= speakRangeMax) {
					player.sendMessage( MessageBuilder.build( name, ((current == 1) ? null : askMessages), ((current == 1) ? speakFormatting : askFormatting), rawMessage, 2, false , current) );
					e.setCancelled( true );
				} else if (distance > speakRangeMax) {
					e.setCancelled( true );
				}
			} else if(exclaiming) {
				if(distance <= exclaimRangeMin) {
					player.sendMessage( MessageBuilder.build( name, exclaimMessages, exclaimFormatting, rawMessage, -1, false , current) );
					e.setCancelled( true );
				} else if(distance <= (exclaimRangeMin + (exclaimRangeMax - exclaimRangeMin) / 2)) {
					player.sendMessage( MessageBuilder.build( name, exclaimMessages, exclaimFormatting, rawMessage, 3, false , current) );
					e.setCancelled( true );
				} else if(distance > (exclaimRangeMax - exclaimRangeMin) && distance <= exclaimRangeMax) {
					player.sendMessage( MessageBuilder.build( name, exclaimMessages, exclaimFormatting, rawMessage, 2, false , current) );
					e.setCancelled( true );
				} else if (distance > exclaimRangeMax) {
					e.setCancelled( true );
				}
			} else if(yelling) {
				if(distance <= yellRangeMin) {
					player.sendMessage( MessageBuilder.build( name, yellMessages, yellFormatting, rawMessage, -1, false , current) );
					e.setCancelled( true );
				} else if(distance <= (yellRangeMin + (yellRangeMax - yellRangeMin) / 2)) {
					player.sendMessage( MessageBuilder.build( name, yellMessages, yellFormatting, rawMessage, 3, false , current) );
					e.setCancelled( true );
				} else if(distance > (yellRangeMax - yellRangeMin) && distance <= yellRangeMax) {
					player.sendMessage( MessageBuilder.build( name, yellMessages, yellFormatting, rawMessage, 2, false , current) );
					e.setCancelled( true );
				} else if (distance > yellRangeMax) {
					e.setCancelled( true );
				}
			} else if(screaming) {
				if(distance <= screamRangeMin) {
					player.sendMessage( MessageBuilder.build( name, screamMessages, screamFormatting, rawMessage, -1, false , current) );
					e.setCancelled( true );
				} else if(distance <= (screamRangeMin + (screamRangeMax - screamRangeMin) / 2)) {
					player.sendMessage( MessageBuilder.build( name, screamMessages, screamFormatting, rawMessage, 3, false , current) );
					e.setCancelled( true );
				} else if(distance > (screamRangeMax - screamRangeMin) && distance <= screamRangeMax) {
					player.sendMessage( MessageBuilder.build( name, screamMessages, screamFormatting, rawMessage, 2, false , current) );
					e.setCancelled( true );
				} else if (distance > screamRangeMax) {
					e.setCancelled( true );
				}
			} else if(action) {
				if(distance <= actRangeMin) {
					player.sendMessage( MessageBuilder.build( name, actMessages, actFormatting, rawMessage, -1, false , current) );
					e.setCancelled( true );
				} else if(distance <= (actRangeMin + (actRangeMax - actRangeMin) / 2)) {
					player.sendMessage( MessageBuilder.build( name, actMessages, actFormatting, rawMessage, 3, false , current) );
					e.setCancelled( true );
				}  else if(distance > (actRangeMax - actRangeMin) && distance <= actRangeMax) {
					player.sendMessage( MessageBuilder.build( name, actMessages, actFormatting, rawMessage, 2, false , current) );
					e.setCancelled( true );
				} else if(distance > actRangeMax) {
					e.setCancelled( true );
				}
			} else if (global) {
				// The permission is checked on the sender, not the recipient; when it passes,
				// every recipient gets the full text regardless of distance or world.
				if(eventPlayer.hasPermission( "leafchat.global" )) {
					player.sendMessage( MessageBuilder.build( name, globalMessages, globalFormatting, rawMessage, -1, false , current) );
					e.setCancelled( true );					
				} else {
					eventPlayer.sendMessage( ChatColor.translateAlternateColorCodes( '&', "&cYou are not allowed to make global announcements!" ) );
					e.setCancelled( true );
					// Leaves the recipient loop after the first refusal, so the sender sees the
					// denial once and no recipient receives anything.
					break;
				}
			}
		}
	}
	
	/**
	 * Sends customMessage from player to every other online player within the custom ranges. Mode
	 * 1 reaches only recipients who can see the player, mode 0 reaches all of them, and any other
	 * mode sends nothing.
	 */
	public static void respond(Player player, String customMessage, byte mode) {
		
		String name = player.getName();
		// The account name is used here, not the display name that the chat path uses.
		customMessage = customMessage.replaceAll( "%playerX%", name );
		// Placeholders are expanded once, for the sender, before the loop, so every recipient gets
		// the same expanded text.
		if(Bukkit.getPluginManager().isPluginEnabled( "PlaceholderAPI" )) customMessage = PlaceholderAPI.setPlaceholders( player, customMessage );
		
		for(Player recipient : Bukkit.getOnlinePlayers()) {
			
			if(recipient.equals( player )) continue; //skip if equals playerX
			
			// A recipient in another world is out of range, as Location.distance throws across worlds.
			float distance = recipient.getWorld().equals( player.getWorld() ) ? (float) recipient.getLocation().distance( player.getLocation() ) : Float.MAX_VALUE;
		
			// A sender hidden from this recipient is skipped entirely in mode 1.
			if(mode == 1 && recipient.canSee( player )) {
				
				// With defaults 25 and 50: up to 25 blocks gets the full text; up to 25 + 25/2 =
				// 37 gets dissolve level 3; from 37 up to 50 gets level 2; beyond 50 gets nothing.
				if(distance <= customRangeMin) {
					recipient.sendMessage( customMessage );
				} else if(distance <= (customRangeMin + (customRangeMax - customRangeMin) / 2)) {
					recipient.sendMessage( StringDisolver.disolveString(customMessage, 3) );
				} else if(distance > (customRangeMax - customRangeMin) && distance <= customRangeMax) {
					recipient.sendMessage( StringDisolver.disolveString(customMessage, 2) );
				}
				
			} else if(mode == 0) {
				
				// Same banding as mode 1, but without the visibility check.
				if(distance <= customRangeMin) {
					recipient.sendMessage( customMessage );
				} else if(distance <= (customRangeMin + (customRangeMax - customRangeMin) / 2)) {
					recipient.sendMessage( StringDisolver.disolveString(customMessage, 3) );
				} else if(distance > (customRangeMax - customRangeMin) && distance <= customRangeMax) {
					recipient.sendMessage( StringDisolver.disolveString(customMessage, 2) );
				}
				
			}
		}
		
	}

	/**
	 * Rewrites each "%look@Name%" or "%glimpse@Name%" token in rawMessage[0] in place. The
	 * single-element array lets the caller read back the new text. For an online target it traces
	 * a line of sight and, when aim is set, shows particles and a sound.
	 */
	@SuppressWarnings("deprecation")
	private static void glimpse(Player eventPlayer, Player player, String[] rawMessage, boolean aim) {
		
		
		// The chat path passes the sender as both arguments, so this branch always runs there.
		if(eventPlayer.equals( player )) {
			
			// \w+ limits matched names to letters, digits and underscore.
			Pattern pattern = Pattern.compile("%(glimpse|look)@\\w+%");
			Matcher matcher = pattern.matcher( rawMessage[0] );
			
			while (matcher.find()) {
				String group = matcher.group();
				// Stripping the percent signs and splitting on @ gives, e.g., "%look@Alex%" →
				// ["look", "Alex"].
				String[] parts = group.replaceAll("%", "").split("@");
				
				// Every matched part is echoed back to this player only, as separate lines.
				for(String part : parts) {
					player.sendMessage(part);
				}
				
				// Bukkit.getPlayer returns null when no online player matches the name, and such
				// tokens are left as typed.
				if((parts[0].equalsIgnoreCase("glimpse") || parts[0].equalsIgnoreCase("look")) && Bukkit.getPlayer(parts[1]) != null) {
					
					Player target = Bukkit.getPlayer(parts[1]);
										
					// A target other than the player gets the line-of-sight trace; looking at
					// oneself takes the else branch.
					if(!player.getName().equals( parts[1] ) && !target.getName().equals( player.getName() ))  {
						 // Removes every percent sign in the whole message, not just those around
						 // this token.
						 rawMessage[0] = rawMessage[0].replaceAll("%", "");
						 if(aim) {
							 
							 // Blocks are walked from the player's eye position toward the
							 // target's eye position, in the order the Line iterator yields them.
							 Line line = new Line(player.getEyeLocation(), target.getEyeLocation());
							 
							 for (Block curr : line) {
								// A cloud puff marks each block visited, including the blocking
								// one.
								curr.getWorld().spawnParticle( Particle.CLOUD, curr.getLocation(), 5, 0.0, 0.0, 0.0, 0.1 );
								// The first non-air block ends the look with a failure text.
								if(!curr.getType().equals( Material.AIR )) {
									// This replaceAll and the ones below rewrite every look or
									// glimpse token in the message, not only the current match.
									// quoteReplacement keeps a $ or backslash in a display name
									// from being read as a group reference.
									rawMessage[0] = rawMessage[0].replaceAll("(glimpse|look)@(\\w+)", "tries to find " + Matcher.quoteReplacement( target.getDisplayName() ) + " with no success");
									return;
								}
							}
							 // Reached only when every block on the line is air: the token becomes
							 // "looks at" or "glimpses at", followed by the target's name.
							 rawMessage[0] = rawMessage[0].replaceAll("(glimpse|look)@(\\w+)", "$1s at " + Matcher.quoteReplacement( target.getDisplayName() ));
							 // Runs only after a clear line, together with the sweep particle and
							 // sound that follow.
							 Main.aimAt(target, player);
							 player.getWorld().spawnParticle( Particle.SWEEP_ATTACK, player.getLocation().add( 0, 1, 0 ), 3,.5,0,.5,1 );
							 player.getWorld().playSound(player.getLocation(), Sound.ENTITY_PLAYER_ATTACK_SWEEP, .5f, 1f);
						 }
					} else {
						// "%look@Steve%" sent by Steve becomes "%looks at themselves%", because
						// the percent signs are not stripped on this path.
						rawMessage[0] = rawMessage[0].replaceAll("(glimpse|look)@(\\w+)", "$1s at themselves");
					}
				}
				
			}
			
		}
		
	}
	
	/**
	 * Passes its arguments straight through to glimpse.
	 */
	@SuppressWarnings("unused")
	private static void look(Player eventPlayer, Player player, String[] rawMessage, boolean aim) {
		
		glimpse( eventPlayer, player, rawMessage, aim );
		
	}
}
