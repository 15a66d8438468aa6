/*
 * Stand-in for the Bukkit server API, written for this project from what MyPlugin calls; not
 * Bukkit itself. A real server brings the real type.
 */
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * A player gets into a bed; cancelled, the player stays out.
 */
public class PlayerBedEnterEvent extends Event
{
   private final Player player;
   private final Block bed;


   public PlayerBedEnterEvent(Player player, Block bed)
   {
      this.player = player;
      this.bed = bed;
   }


   public Player getPlayer()
   {
      return(player);
   }


   public Block getBed()
   {
      return(bed);
   }
}
