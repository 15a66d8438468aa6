/*
 * Stand-in for the Bukkit server API, written for this project from what MyPlugin calls; not
 * Bukkit itself. A real server brings the real type.
 */
package org.bukkit.block;

/**
 * The four level directions, each one block along x or z.
 */
public enum BlockFace
{
   /**
    * Bukkit's BlockFace also has UP, DOWN and diagonal faces.
    */
   NORTH(0, -1), EAST(1, 0), SOUTH(0, 1), WEST(-1, 0);

   private final int modX;
   private final int modZ;


   BlockFace(int modX, int modZ)
   {
      this.modX = modX;
      this.modZ = modZ;
   }


   public int getModX()
   {
      return(modX);
   }


   public int getModZ()
   {
      return(modZ);
   }


   public BlockFace getOppositeFace()
   {
      return(values()[(ordinal() + 2) % 4]);
   }
}
