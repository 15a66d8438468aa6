/*
 * Stand-in for the Bukkit server API, written for this project from what MyPlugin calls; not
 * Bukkit itself. A real server brings the real type.
 */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.Bed;

/**
 * One block of a world at whole-number coordinates.
 */
public class Block
{
   private final World world;
   private final int x;
   private final int y;
   private final int z;
   private Material type = Material.AIR;
   private BlockData data = null;


   public Block(World world, int x, int y, int z)
   {
      this.world = world;
      this.x = x;
      this.y = y;
      this.z = z;
   }


   public Material getType()
   {
      return(type);
   }


   /**
    * Sets the material; the block's state is cleared.
    */
   public void setType(Material type)
   {
      this.type = type;
      this.data = null;
   }


   public BlockData getBlockData()
   {
      // Null unless a bed was placed here, while Bukkit's getBlockData is never null.
      return(data);
   }


   /**
    * Host side, as a player placing a bed: its foot here and its head one block toward facing.
    */
   public void placeBed(Material material, BlockFace facing)
   {
      Block head = getRelative(facing);
      setType(material);
      data = new Half(Bed.Part.FOOT, facing);
      head.setType(material);
      head.data = new Half(Bed.Part.HEAD, facing);
   }


   private record Half(Bed.Part getPart, BlockFace getFacing) implements Bed
   {
   }


   public int getX()
   {
      return(x);
   }


   public int getZ()
   {
      return(z);
   }


   /**
    * The block one step toward the face.
    */
   public Block getRelative(BlockFace face)
   {
      return(world.getBlockAt(x + face.getModX(), y, z + face.getModZ()));
   }


   /**
    * The block's corner, as a new Location.
    */
   public Location getLocation()
   {
      return(new Location(world, x, y, z));
   }
}
