/*
 * Stand-in for the Bukkit server API, written for this project from what MyPlugin calls; not
 * Bukkit itself. A real server brings the real type.
 */
package org.bukkit.block.data;

/**
 * The state of a block beyond its material.
 */
public interface BlockData
{
}
