/*
 * Stand-in console for a Bukkit server, written for this project: it does the server's part for
 * the plug-in, one action a line from standard input. Not a rebuilt server.
 */
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Loads the plug-in from plugin.yml, then reads actions until the input ends:
 * join NAME, quit NAME, op NAME, hold NAME MAIN [OFF], place WORLD X Y Z MATERIAL [FACING],
 * sleep|click|break NAME WORLD X Y Z, NAME /COMMAND ARGS, /COMMAND ARGS, tick N.
 */
public class Console
{
   public static void main(String[] args) throws Exception
   {
      Server server = new Server();
      server.loadPlugin();
      BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
      for (String line = input.readLine(); line != null; line = input.readLine())
      {
         try
         {
            run(server, line.trim());
         }
         catch (Exception oops)
         {
            System.out.println("error: cannot run '" + line + "': " + (oops.getCause() != null ? oops.getCause() : oops));
         }
      }
   }


   private static void run(Server server, String line) throws Exception
   {
      String[] word = line.split("\\s+");
      Event event = null;
      if (line.isEmpty())
      {
         return;
      }
      if (line.startsWith("/"))
      {
         server.dispatchCommand(server.getConsoleSender(), line.substring(1));
         return;
      }
      if (word.length > 1 && word[1].startsWith("/"))
      {
         server.dispatchCommand(player(server, word[0]), line.substring(line.indexOf('/') + 1));
         return;
      }
      switch (word[0])
      {
         case "join" -> server.join(word[1]);
         case "quit" -> server.quit(word[1]);
         case "op" -> player(server, word[1]).setOp(true);
         case "hold" ->
         {
            PlayerInventory inventory = player(server, word[1]).getInventory();
            inventory.setItemInMainHand(new ItemStack(Material.valueOf(word[2])));
            inventory.setItemInOffHand(new ItemStack(word.length > 3 ? Material.valueOf(word[3]) : Material.AIR));
         }
         case "place" ->
         {
            if (word.length > 6)
            {
               block(server, word, 1).placeBed(Material.valueOf(word[5]), BlockFace.valueOf(word[6]));
            }
            else
            {
               block(server, word, 1).setType(Material.valueOf(word[5]));
            }
         }
         case "sleep" -> event = new PlayerBedEnterEvent(player(server, word[1]), block(server, word, 2));
         case "click" -> event = new PlayerInteractEvent(player(server, word[1]), block(server, word, 2));
         case "break" -> event = new BlockBreakEvent(block(server, word, 2), player(server, word[1]));
         case "tick" -> server.getScheduler().tick(Integer.parseInt(word[1]));
         default -> throw new IllegalArgumentException("unknown action '" + word[0] + "'");
      }
      if (event != null)
      {
         server.getPluginManager().callEvent(event);
         if (event.isCancelled())
         {
            System.out.println("cancelled");
         }
         else if (event instanceof BlockBreakEvent breakEvent)
         {
            breakEvent.getBlock().setType(Material.AIR);
         }
      }
   }


   private static Player player(Server server, String name)
   {
      Player player = server.getPlayerExact(name);
      if (player == null)
      {
         throw new IllegalArgumentException("no player '" + name + "' online");
      }
      return(player);
   }


   /**
    * The block at WORLD X Y Z, from word[from] on.
    */
   private static Block block(Server server, String[] word, int from)
   {
      return(server.createWorld(word[from]).getBlockAt(Integer.parseInt(word[from + 1]), Integer.parseInt(word[from + 2]), Integer.parseInt(word[from + 3])));
   }
}
