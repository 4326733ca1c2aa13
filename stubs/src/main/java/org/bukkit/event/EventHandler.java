// Stand-in for the Bukkit API (not Bukkit): marks a listener method that the server calls.
package org.bukkit.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * No priority or ignoreCancelled here.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface EventHandler {
}
