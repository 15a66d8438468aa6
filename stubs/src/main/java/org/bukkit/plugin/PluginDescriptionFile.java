/*
 * Stand-in for the Bukkit server API, written for this project from what MyPlugin calls; not
 * Bukkit itself. A real server brings the real type.
 */
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/**
 * The contents of a plug-in's plugin.yml.
 */
public class PluginDescriptionFile
{
   private final Map<String, Object> yaml;


   public PluginDescriptionFile(InputStream stream)
   {
      // No checks: a missing name or main gives null, where Bukkit throws
      // InvalidDescriptionException.
      yaml = new Yaml().load(stream);
   }


   public String getName()
   {
      return((String)yaml.get("name"));
   }


   public String getMain()
   {
      return((String)yaml.get("main"));
   }


   /**
    * Each declared command by name, with its description and usage.
    */
   @SuppressWarnings("unchecked")
   public Map<String, Object> getCommands()
   {
      return((Map<String, Object>)yaml.get("commands"));
   }
}
