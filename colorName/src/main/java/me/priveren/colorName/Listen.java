/*
 * Gives each player a colored display name on join and remembers that color in the plugin config
 * when they quit, so it carries over to the next session. The join handler reads a stored
 * character code and builds the name from it: a single color code, a seven-color rainbow for 'z',
 * or white when nothing is stored. The quit handler reads the color codes back out of the display
 * name and writes the code for the next join.
 */
package me.priveren.colorName;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Listen implements Listener {
	
	/**
	 * Both handlers share this plugin's config, keyed by player name plus "_colorData".
	 */
	private ColorName plugin;
	public Listen(ColorName plugin){
		this.plugin = plugin;
	}
	
	@EventHandler
	public void playerJoinEvent (PlayerJoinEvent event) {
		String name = event.getPlayer().getName();
		
		// A missing key reads as 0, which becomes '\0' and falls through to a white name.
		char color = (char) plugin.getConfig().getInt(name + "_colorData");
		
		if (color != '\0'){
			
			if(color == 'z'){
				String dName = "";
				
				// cycle through seven colors, one per character of the name
				int ColorLoop = 0;
				try{
					for (int num = 0; num < name.length();num++){
						// ColorLoop wraps from 6 back to 0, so in a nine-letter name letters eight
						// and nine get DARK_RED and RED again.
						if (ColorLoop == 0){
							dName = dName + ChatColor.DARK_RED + name.charAt(num);
						}
						if (ColorLoop == 1){
							dName = dName + ChatColor.RED + name.charAt(num);
						}
						if (ColorLoop == 2){
							dName = dName + ChatColor.YELLOW + name.charAt(num);
						}
						if (ColorLoop == 3){
							dName = dName + ChatColor.GREEN + name.charAt(num);
						}
						if (ColorLoop == 4){
							dName = dName + ChatColor.BLUE + name.charAt(num);
						}
						if (ColorLoop == 5){
							dName = dName + ChatColor.LIGHT_PURPLE + name.charAt(num);
						}
						if (ColorLoop == 6){
							dName = dName + ChatColor.DARK_PURPLE + name.charAt(num);
						}
						ColorLoop++;
						if(ColorLoop > 6){
							ColorLoop = 0;
						}
						event.getPlayer().setDisplayName(dName + ChatColor.RESET);
					}
				}catch (Exception e1) {// we have an error and this should not happen
					Bukkit.getConsoleSender().sendMessage
					(ChatColor.DARK_RED + "[ColorName] " + ChatColor.RED + "Error on setting rainbow.  Please report on the colorName plugin page.");
				}
				
			}else{
				// The stored character goes straight after the section sign, so 'c' yields "§c"
				// plus the name.
				event.getPlayer().setDisplayName("§" + color + event.getPlayer().getName() + ChatColor.RESET);
			}
			
		}else{
			event.getPlayer().setDisplayName("§f" + event.getPlayer().getName() + ChatColor.RESET);//reset colors at the end of the display name
		}
	}
	
	@EventHandler
	public void playerQuitEvent (PlayerQuitEvent event) {
		String name = event.getPlayer().getName();
		int Colors = 0;
		String dName = event.getPlayer().getDisplayName();
		char lastColor = 'f';
		
		// Stopping one short of the end keeps charAt(num + 1) in range.
		for (int num = 0; num < dName.length()-1;	num++){
				try{
					if (dName.charAt(num) == '§'){
						if (Colors == 0){
							lastColor = dName.charAt(num + 1);
						}
						Colors++;
					}
					
				}catch (Exception e1) {// we have an error and this should not happen
					Bukkit.getConsoleSender().sendMessage
					(ChatColor.DARK_RED + "[ColorName] " + ChatColor.RED + "Error in char loop on player quit event.  Please report on the colorName plugin page.");
				}
		}
		
		// A plain name like "§fSteve§r" has two codes; a rainbow "Steve" has six (five colors plus
		// reset).
		if (Colors > 3){
			plugin.getConfig().set(name + "_colorData", 122);// z for rainbow
		}else{
			plugin.getConfig().set(name + "_colorData", (int) lastColor);
		}
		// Saving writes the config to disk for the next join.
		plugin.saveConfig();
	}
	
}
