/*
 * Plug-in main class: onEnable stores the instance, writes the default config, picks storage,
 * registers the listener and starts metrics; static getters expose this state to other classes.
 */
package me.priveren.colorName;

import org.bukkit.plugin.java.JavaPlugin;

public class ColorName extends JavaPlugin {
	
	private static ColorName plugin = null;
	private static boolean usingSql = false;
	
	@Override
	public void onEnable() {
		plugin = this;
		saveDefaultConfig();
		
		//sql only when it is switched on and the connection opens, else the config file
		usingSql = getConfig().getBoolean("useSql") && Database.openConnection(getConfig().getString("host"), getConfig().getString("table"));
		
		getServer().getPluginManager().registerEvents(new EventListener(), this);
		PluginMetrics.start("colorName", this);
	}
	
	public static ColorName getPlugin() {
		return plugin;
	}
	
	public static boolean isUsingSql() {
		return usingSql;
	}
	
	/**
	 * Reads through the instance set in onEnable, so calling it earlier throws a
	 * NullPointerException.
	 */
	public static String getDefaultColor() {
		return plugin.getConfig().getString("defaultColor");
	}
}
