/*
 * Stand-in for the Bukkit server API, written for this project from what MyPlugin calls; not
 * Bukkit itself. A real server brings the real type.
 */
package org.bukkit.block.data.type;

import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;

/**
 * One half of a bed: the head lies one block from the foot toward the facing.
 */
public interface Bed extends BlockData
{
   enum Part
   {
      HEAD, FOOT
   }


   Part getPart();


   BlockFace getFacing();
}
