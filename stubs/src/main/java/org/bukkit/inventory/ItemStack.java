/*
 * Stand-in for the Bukkit server API, written for this project from what MyPlugin calls; not
 * Bukkit itself. A real server brings the real type.
 */
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack
{
   private final Material type;


   public ItemStack(Material type)
   {
      this.type = type;
   }


   public Material getType()
   {
      return(type);
   }
}
