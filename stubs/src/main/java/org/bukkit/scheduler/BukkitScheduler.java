/*
 * Stand-in for the Bukkit server API, written for this project from what MyPlugin calls; not
 * Bukkit itself. A real server brings the real type.
 */
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/**
 * Runs delayed tasks on the server's clock, which moves only when tick is called.
 */
public class BukkitScheduler
{
   private record Task(long due, Runnable runnable) {}

   private final List<Task> tasks = new ArrayList<>();
   private long now = 0;


   /**
    * Runs the task once, delay ticks from now (at least one).
    */
   public void scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay)
   {
      // Returns no task id, unlike Bukkit, and the plugin is not checked for being enabled.
      tasks.add(new Task(now + Math.max(1, delay), task));
   }


   /**
    * Moves the clock on, one tick at a time, running each task that falls due.
    */
   public void tick(int ticks)
   {
      for (int tick = 0; tick < ticks; tick++)
      {
         now++;
         List<Task> due = new ArrayList<>();
         tasks.removeIf(task -> task.due() <= now && due.add(task));
         due.forEach(task -> task.runnable().run());
      }
   }
}
