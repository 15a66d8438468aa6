/*
 * Stand-in for the Bukkit server API, written for this project from what MyPlugin calls; not
 * Bukkit itself. A real server brings the real type.
 */
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * A player breaks a block; cancelled, the block stays.
 */
public class BlockBreakEvent extends Event
{
   private final Block block;
   private final Player player;


   public BlockBreakEvent(Block block, Player player)
   {
      this.block = block;
      this.player = player;
   }


   public Block getBlock()
   {
      return(block);
   }


   public Player getPlayer()
   {
      return(player);
   }
}
