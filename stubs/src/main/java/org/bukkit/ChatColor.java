// Stand-in for the Bukkit API (not Bukkit): the colours the plug-in names, each a '§' code.
package org.bukkit;

public enum ChatColor {
	/**
	 * Only these eight; Bukkit's ChatColor has more.
	 */
	DARK_RED('4'), RED('c'), YELLOW('e'), GREEN('a'), BLUE('9'), LIGHT_PURPLE('d'), DARK_PURPLE('5'), RESET('r');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "§" + code;
	}
}
