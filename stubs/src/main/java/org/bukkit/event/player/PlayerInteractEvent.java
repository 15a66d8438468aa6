/*
 * Stand-in for the Bukkit server API, written for this project from what MyPlugin calls; not
 * Bukkit itself. A real server brings the real type.
 */
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * A player clicks a block; cancelled, the click does nothing.
 */
public class PlayerInteractEvent extends Event
{
   private final Player player;
   /**
    * Bukkit's event also carries the action and hand.
    */
   private final Block clickedBlock;


   public PlayerInteractEvent(Player player, Block clickedBlock)
   {
      this.player = player;
      this.clickedBlock = clickedBlock;
   }


   public Player getPlayer()
   {
      return(player);
   }


   public Block getClickedBlock()
   {
      return(clickedBlock);
   }
}
