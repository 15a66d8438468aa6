/*
 * Stand-in for the Bukkit server API, written for this project from what MyPlugin calls; not
 * Bukkit itself. A real server brings the real type.
 */
package org.bukkit.plugin;

import org.bukkit.command.CommandExecutor;

/**
 * A loaded plug-in; the server routes the commands it declares to its onCommand.
 */
public interface Plugin extends CommandExecutor
{
   void onEnable();
}
