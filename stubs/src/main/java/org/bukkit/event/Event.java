/*
 * Stand-in for the Bukkit server API, written for this project from what MyPlugin calls; not
 * Bukkit itself. A real server brings the real type.
 */
package org.bukkit.event;

/**
 * An event fired at the listeners; a handler may cancel it, and later handlers see that.
 */
public abstract class Event
{
   /**
    * Bukkit puts cancelling only on Cancellable events.
    */
   private boolean cancelled = false;


   public boolean isCancelled()
   {
      return(cancelled);
   }


   public void setCancelled(boolean cancelled)
   {
      this.cancelled = cancelled;
   }
}
