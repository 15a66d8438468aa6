/*
 * Stand-in for the Bukkit server API, written for this project from what MyPlugin calls; not
 * Bukkit itself. A real server brings the real type.
 */
package org.bukkit;

/**
 * A point in a world; the block numbers are the coordinates rounded down.
 */
public class Location
{
   private World world;
   private double x;
   private double y;
   private double z;


   public Location(World world, double x, double y, double z)
   {
      this.world = world;
      this.x = x;
      this.y = y;
      this.z = z;
   }


   public World getWorld()
   {
      return(world);
   }


   public void setWorld(World world)
   {
      this.world = world;
   }


   public double getX()
   {
      return(x);
   }


   public double getY()
   {
      return(y);
   }


   public double getZ()
   {
      return(z);
   }


   public void setX(double x)
   {
      this.x = x;
   }


   public void setY(double y)
   {
      this.y = y;
   }


   public void setZ(double z)
   {
      this.z = z;
   }


   public int getBlockX()
   {
      return((int)Math.floor(x));
   }


   public int getBlockY()
   {
      return((int)Math.floor(y));
   }


   public int getBlockZ()
   {
      return((int)Math.floor(z));
   }
}
