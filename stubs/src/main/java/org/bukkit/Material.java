/*
 * Stand-in for the Bukkit server API, written for this project from what MyPlugin calls; not
 * Bukkit itself. A real server brings the real type.
 */
package org.bukkit;

/**
 * Only the materials that MyPlugin names, and AIR for empty places and hands.
 */
public enum Material
{
   /**
    * Material.valueOf throws here for any other name; Bukkit's Material has every block and item.
    */
   AIR, STICK, DEBUG_STICK,
   BLACK_BED, BLUE_BED, BROWN_BED, CYAN_BED, GRAY_BED, GREEN_BED, LIGHT_BLUE_BED, LIGHT_GRAY_BED,
   LIME_BED, MAGENTA_BED, ORANGE_BED, PINK_BED, PURPLE_BED, RED_BED, WHITE_BED, YELLOW_BED
}
