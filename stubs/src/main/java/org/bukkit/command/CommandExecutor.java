/*
 * Stand-in for the Bukkit server API, written for this project from what MyPlugin calls; not
 * Bukkit itself. A real server brings the real type.
 */
package org.bukkit.command;

public interface CommandExecutor
{
   /**
    * Returns false when the command was not handled.
    */
   boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
