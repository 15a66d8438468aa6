/*
 * Stand-in for the Bukkit server API, written for this project from what MyPlugin calls; not
 * Bukkit itself. A real server brings the real type.
 */
package org.bukkit.command;

/**
 * Whoever issues a command: a player or the console.
 */
public interface CommandSender
{
   void sendMessage(String message);
}
