/*
 * Reports the plugin name, server port and online player count to a metrics endpoint by HTTP GET.
 * update does nothing until start has set the name.
 */
package me.priveren.colorName;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class PluginMetrics {

	private static String plugin = null;

	public static void update(boolean online) {
		if(plugin != null) {
			// A count of -1 is sent when update is called with false.
			int players = -1;
			if(online) players = Bukkit.getOnlinePlayers().size();
			
			try {
				URL url = new URL("http://metrics.example/pluginMetrics/pluginMetrics.php?plugin=" + plugin + "&ip=" + Bukkit.getServer().getPort() + "&players=" + players);
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setRequestMethod("GET");


				// Opening the input stream is what sends the request. The response body is never
				// read.
				BufferedReader rd = new BufferedReader(new InputStreamReader(con.getInputStream()));

				rd.close();
			}catch(Exception e) { e.printStackTrace(); }
		}
	}

	public static void start(String pluginName, Plugin plugin) {
		PluginMetrics.plugin = pluginName;

		Bukkit.getScheduler().runTaskTimerAsynchronously(plugin,  new Runnable() {
			@Override
			public void run() {
				PluginMetrics.update(true);
			}
		}, 0L, 20L * 60 * 30);
	}
}
