/*
 * Stand-in for the Bukkit server API, written for this project from what MyPlugin calls; not
 * Bukkit itself. A real server brings the real type.
 */
package org.bukkit.event;

/**
 * Handlers are called in this order, first to last.
 */
public enum EventPriority
{
   /**
    * Bukkit adds LOWEST, HIGHEST and MONITOR.
    */
   LOW, NORMAL, HIGH
}
