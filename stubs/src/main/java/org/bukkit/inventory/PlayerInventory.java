/*
 * Stand-in for the Bukkit server API, written for this project from what MyPlugin calls; not
 * Bukkit itself. A real server brings the real type.
 */
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * What a player holds in each hand; AIR when the hand is empty.
 */
public class PlayerInventory
{
   private ItemStack mainHand = new ItemStack(Material.AIR);
   private ItemStack offHand = new ItemStack(Material.AIR);


   public ItemStack getItemInMainHand()
   {
      return(mainHand);
   }


   public ItemStack getItemInOffHand()
   {
      return(offHand);
   }


   public void setItemInMainHand(ItemStack item)
   {
      mainHand = item;
   }


   public void setItemInOffHand(ItemStack item)
   {
      offHand = item;
   }
}
