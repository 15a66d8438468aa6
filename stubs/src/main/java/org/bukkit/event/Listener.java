/*
 * Stand-in for the Bukkit server API, written for this project from what MyPlugin calls; not
 * Bukkit itself. A real server brings the real type.
 */
package org.bukkit.event;

/**
 * Marks a class whose @EventHandler methods are registered with the PluginManager.
 */
public interface Listener
{
}
