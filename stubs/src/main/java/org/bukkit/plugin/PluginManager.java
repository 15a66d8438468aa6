/*
 * Stand-in for the Bukkit server API, written for this project from what MyPlugin calls; not
 * Bukkit itself. A real server brings the real type.
 */
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

/**
 * Keeps the registered event handlers and fires each event at those that take it, in priority
 * order, handing the same event from one to the next.
 */
public class PluginManager
{
   private record Handler(EventPriority priority, Listener listener, Method method) {}

   private final List<Handler> handlers = new ArrayList<>();


   /**
    * The plugin is ignored here; Bukkit refuses to register for a disabled one.
    */
   public void registerEvents(Listener listener, Plugin plugin)
   {
      for (Method method : listener.getClass().getMethods())
      {
         EventHandler annotation = method.getAnnotation(EventHandler.class);
         if (annotation != null)
         {
            handlers.add(new Handler(annotation.priority(), listener, method));
         }
      }
      // A stable sort, so handlers of one priority keep the order they were registered in.
      handlers.sort(Comparator.comparing(Handler::priority));
   }


   public void callEvent(Event event) throws ReflectiveOperationException
   {
      for (Handler handler : handlers)
      {
         if (handler.method().getParameterTypes()[0].isInstance(event))
         {
            // A handler's exception escapes here; Bukkit logs it and goes on, and honours
            // ignoreCancelled.
            handler.method().invoke(handler.listener(), event);
         }
      }
   }
}
