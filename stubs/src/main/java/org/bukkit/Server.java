/*
 * Stand-in for the Bukkit server API, written for this project from what MyPlugin calls; not
 * Bukkit itself. A real server brings the real type.
 */
package org.bukkit;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The server: its worlds, the players who have joined (and which of them are online), the plug-in
 * loaded from plugin.yml and the commands it declares.
 */
public class Server
{
   private final PluginManager pluginManager = new PluginManager();
   private final BukkitScheduler scheduler = new BukkitScheduler();
   private final Map<String, World> worlds = new LinkedHashMap<>();
   private final Map<UUID, Player> players = new LinkedHashMap<>();
   private final Set<UUID> online = new HashSet<>();
   private final Map<String, Plugin> commands = new HashMap<>();
   private final CommandSender console = message -> System.out.println("console: " + message);


   /**
    * Reads plugin.yml from the class path, creates its main class, routes its commands to it and
    * enables it.
    */
   public Plugin loadPlugin() throws Exception
   {
      PluginDescriptionFile description;
      try (InputStream stream = getClass().getClassLoader().getResourceAsStream("plugin.yml"))
      {
         description = new PluginDescriptionFile(stream);
      }
      JavaPlugin plugin = (JavaPlugin)Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
      plugin.init(this, description);
      for (String name : description.getCommands().keySet())
      {
         commands.put(name.toLowerCase(), plugin);
      }
      plugin.onEnable();
      return(plugin);
   }


   public PluginManager getPluginManager()
   {
      return(pluginManager);
   }


   public BukkitScheduler getScheduler()
   {
      return(scheduler);
   }


   /**
    * Returns the world of this name, made empty the first time it is named.
    */
   public World createWorld(String name)
   {
      return(worlds.computeIfAbsent(name, World::new));
   }


   public World getWorld(String name)
   {
      return(worlds.get(name));
   }


   public World getWorld(UUID uid)
   {
      return(worlds.values().stream().filter(world -> world.getUID().equals(uid)).findFirst().orElse(null));
   }


   /**
    * Brings a player online. The id is the offline-mode one made from the name, so the same name
    * is the same player after a restart.
    */
   public Player join(String name)
   {
      UUID id = offlineId(name);
      online.add(id);
      return(players.computeIfAbsent(id, key -> new Player(name, key)));
   }


   public void quit(String name)
   {
      online.remove(offlineId(name));
   }


   /**
    * The online player of this name, or null.
    */
   public Player getPlayerExact(String name)
   {
      // Matches the name case for case here, unlike Bukkit, whose getPlayerExact ignores case.
      return(getPlayer(offlineId(name)));
   }


   private static UUID offlineId(String name)
   {
      return(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
   }


   public Player getPlayer(UUID id)
   {
      return(online.contains(id) ? players.get(id) : null);
   }


   public OfflinePlayer getOfflinePlayer(UUID id)
   {
      // Null here for an id that never joined, unlike Bukkit, whose getOfflinePlayer always
      // returns an object.
      return(players.get(id));
   }


   public OfflinePlayer[] getOfflinePlayers()
   {
      // Only players who joined this Server object; Bukkit also lists players from earlier runs.
      return(players.values().toArray(new OfflinePlayer[0]));
   }


   public CommandSender getConsoleSender()
   {
      return(console);
   }


   /**
    * Runs a command line without its slash: the first word is the label, routed to the plug-in
    * that declares it.
    */
   public boolean dispatchCommand(CommandSender sender, String commandLine)
   {
      String[] words = commandLine.trim().split("\\s+");
      Plugin plugin = commands.get(words[0].toLowerCase());
      if (plugin == null)
      {
         sender.sendMessage("Unknown command '" + words[0] + "'.");
         return(false);
      }
      return(plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length)));
   }
}
