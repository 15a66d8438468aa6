/*
 * Stand-in for the Bukkit server API, written for this project from what MyPlugin calls; not
 * Bukkit itself. A real server brings the real type.
 */
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/**
 * A player in the game. What the player would see is shown on standard output.
 */
public class Player implements CommandSender, OfflinePlayer
{
   private final String name;
   private final UUID id;
   private final PlayerInventory inventory = new PlayerInventory();
   private boolean op = false;


   public Player(String name, UUID id)
   {
      this.name = name;
      this.id = id;
   }


   public String getName()
   {
      return(name);
   }


   public UUID getUniqueId()
   {
      return(id);
   }


   public boolean isOp()
   {
      return(op);
   }


   public void setOp(boolean op)
   {
      this.op = op;
   }


   public PlayerInventory getInventory()
   {
      return(inventory);
   }


   public void sendMessage(String message)
   {
      System.out.println(name + ": " + message);
   }


   /**
    * Shows the particle at the location; the count, offsets and speed are not drawn here.
    */
   public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra)
   {
      System.out.println(name + " sees " + particle + " at " + location.getWorld().getName() + " (" + location.getX() + ", " + location.getY() + ", " + location.getZ() + ")");
   }
}
