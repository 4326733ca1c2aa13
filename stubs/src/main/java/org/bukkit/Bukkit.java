// Stand-in for the Bukkit API (not Bukkit): hands the plug-in the one running stand-in Server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	/**
	 * Returns the server itself, unlike Bukkit's ConsoleCommandSender.
	 */
	public static Server getConsoleSender() {
		return server;
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.getOnlinePlayers();
	}

	public static Server getScheduler() {
		return server;
	}
}
