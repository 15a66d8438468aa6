/*
 * Stand-in for the Bukkit server API, written for this project from what MyPlugin calls; not
 * Bukkit itself. A real server brings the real type.
 */
package org.bukkit;

public enum Particle
{
   FIREWORKS_SPARK
}
