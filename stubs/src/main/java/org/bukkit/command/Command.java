/*
 * Stand-in for the Bukkit server API, written for this project from what MyPlugin calls; not
 * Bukkit itself. A real server brings the real type.
 */
package org.bukkit.command;

/**
 * The command handed to onCommand; MyPlugin reads only the label beside it.
 */
public class Command
{
}
