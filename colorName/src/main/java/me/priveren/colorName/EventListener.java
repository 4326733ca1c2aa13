/*
 * Gives each player a colored display name on join and saves that color on quit, using either SQL
 * or the plugin config keyed by UUID. Both handlers share one stored format, an int character
 * code, where 'z' means rainbow. The join handler builds the name from the stored code. The quit
 * handler recovers the code by scanning the display name for section signs.
 */
package me.priveren.colorName;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class EventListener implements Listener {
	@EventHandler
	public void playerJoinEvent(PlayerJoinEvent event) {
		String name = event.getPlayer().getName();
		String uuid = event.getPlayer().getUniqueId().toString();
		

		char colorCode = 'f';
			
		//check if we are using a database (sql) or using a config file
		if(ColorName.isUsingSql()) {
			colorCode = Database.getUserColor(uuid);
		} else {
			// getInt returns 0 for a missing key, which the check below treats as no stored color.
			colorCode = (char)ColorName.getPlugin().getConfig().getInt(uuid);
		}
		
		
		
		
		//0 means no color was stored; 'z' means rainbow
		if(colorCode != 0) {	
			
			
			if(colorCode != 'z') {
				// For example, code 'c' and name "Steve" give "§cSteve§r".
				event.getPlayer().setDisplayName("§" + colorCode + event.getPlayer().getName() + ChatColor.RESET);
			}else {
				String display = "";
				int ColorLoop = 0;
				
                

                

                try {
                    // ColorLoop cycles through 0 to 6, so each character gets the next of seven
                    // colors. A 9-character name uses all seven colors, then dark red and red
                    // again.
                    for (int loop = 0; loop < name.length(); ++ loop) {

                	    	if(ColorLoop== 0) display = display + ChatColor.DARK_RED +  name.charAt(loop);
                	    	if(ColorLoop == 1) display = display + ChatColor.RED + name.charAt(loop);
	                        if (ColorLoop == 2) display = display + ChatColor.YELLOW + name.charAt(loop);
	                        if(ColorLoop == 3) display = display + ChatColor.GREEN + name.charAt(loop);
	                        
	                        if(ColorLoop == 4) display = display + ChatColor.BLUE + name.charAt(loop);
	                        if(ColorLoop == 5) display = display + ChatColor.LIGHT_PURPLE + name.charAt(loop);
	                        if (ColorLoop == 6) display = display + ChatColor.DARK_PURPLE + name.charAt(loop);
	                       
	                        
	                        ColorLoop ++;
	                    if (ColorLoop > 6) ColorLoop = 0;
	                    // The display name is set again after every character, so after the last
	                    // pass it holds the full name.
	                    event.getPlayer().setDisplayName(display + ChatColor.RESET);
                    }
                } catch (Exception e) {
                    Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_RED + "[ColorName] " + ChatColor.RED
                    		+ "Error on setting rainbow.  Please report on the colorName plugin page.");
                }
			}
		} else {
			event.getPlayer().setDisplayName("§f" + event.getPlayer().getName() + ChatColor.RESET);
		}
	}
	
	
	@EventHandler
	public void playerQuitEvent(PlayerQuitEvent event) {
		String uuid = event.getPlayer().getUniqueId().toString();
		String display = event.getPlayer().getDisplayName();
		
		char colorCode = 'f';
		//if this is above 3 when we are done we have a rainbow
		int Colors = 0;
		
		// The loop stops one character early so that charAt(loop + 1) stays in range.
		for(int loop = 0; loop < display.length() - 1; loop ++) {
			try {
				if(display.charAt(loop) == '§') {
					// Only the first sign's following character is kept. For a single-color name,
					// that is the chosen code.
					if(Colors == 0) colorCode = display.charAt(loop + 1);
					Colors ++;
				}
			}catch (Exception e) {
				Bukkit.getConsoleSender().sendMessage(ChatColor.DARK_RED + "[ColorName] " + ChatColor.RED
			    		+ "Error in char loop on player quit event.  Please report on the colorName plugin page.");
			}
		}
		

		int save = 0;
		// A single-color name has two signs, the color and the trailing reset. A rainbow "Steve"
		// has one sign per letter plus the reset, which makes six.
		if(Colors > 3) save = 'z';
		else save = colorCode;
		
		if(ColorName.isUsingSql()) {
			Database.saveUser(uuid, save);
		}else {
			ColorName.getPlugin().getConfig().set(uuid, save);
			// The config is written to disk on every quit.
			ColorName.getPlugin().saveConfig();
		}
	}
}
