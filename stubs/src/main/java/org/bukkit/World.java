/*
 * Stand-in for the Bukkit server API, written for this project from what MyPlugin calls; not
 * Bukkit itself. A real server brings the real type.
 */
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.block.Block;

/**
 * A named world holding blocks by position; a position where nothing was placed is AIR.
 */
public class World
{
   private final String name;
   /**
    * New on every restart here; a Bukkit world keeps its UID on disk.
    */
   private final UUID uid = UUID.randomUUID();
   private final Map<List<Integer>, Block> blocks = new HashMap<>();


   public World(String name)
   {
      this.name = name;
   }


   public String getName()
   {
      return(name);
   }


   public UUID getUID()
   {
      return(uid);
   }


   public Block getBlockAt(int x, int y, int z)
   {
      return(blocks.computeIfAbsent(List.of(x, y, z), key -> new Block(this, x, y, z)));
   }


   public Block getBlockAt(Location location)
   {
      return(getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ()));
   }
}
