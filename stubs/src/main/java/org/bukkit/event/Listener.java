// Stand-in for the Bukkit API (not Bukkit).
package org.bukkit.event;

public interface Listener {
}
