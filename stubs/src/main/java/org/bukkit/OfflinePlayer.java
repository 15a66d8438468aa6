/*
 * Stand-in for the Bukkit server API, written for this project from what MyPlugin calls; not
 * Bukkit itself. A real server brings the real type.
 */
package org.bukkit;

import java.util.UUID;

/**
 * A player who has joined at some time, online or not.
 */
public interface OfflinePlayer
{
   UUID getUniqueId();

   String getName();
}
