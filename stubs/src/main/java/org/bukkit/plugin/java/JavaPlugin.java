/*
 * Stand-in for the Bukkit server API, written for this project from what MyPlugin calls; not
 * Bukkit itself. A real server brings the real type.
 */
package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/**
 * The base of a plug-in's main class; the server hands it the server and plugin.yml before
 * enabling it.
 */
public abstract class JavaPlugin implements Plugin
{
   private Server server;
   private PluginDescriptionFile description;


   public final void init(Server server, PluginDescriptionFile description)
   {
      this.server = server;
      this.description = description;
   }


   public Server getServer()
   {
      // Null until init runs; Bukkit's loader sets it while constructing the plugin.
      return(server);
   }


   public PluginDescriptionFile getDescription()
   {
      return(description);
   }
}
