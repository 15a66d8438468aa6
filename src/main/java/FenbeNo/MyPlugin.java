/*
 * Claims beds for players on a Bukkit server and keeps everyone but the claimant, or an operator
 * holding a debug stick, from sleeping in, using or breaking a claimed bed. Claims live in one
 * SQLite table keyed by world name, block coordinates and a hex-encoded player UUID, and each
 * database helper opens its own connection, runs one statement and closes it again. The three
 * event handlers look up a claim on the touched bed block and then on whichever horizontal
 * neighbour is that bed's other half. The first claim found decides whether the event is allowed
 * or cancelled. Sleeping in or touching a bed with no claim on either half moves the player's
 * claim there, and breaking a claimed bed releases its claim. The /bed command reports the
 * caller's bed, marks it with particles for a while, and lists every claim to an operator holding
 * a stick.
 */
package FenbeNo;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.type.Bed;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class MyPlugin extends JavaPlugin implements Listener, CommandExecutor
{
   /**
    * Used by every method to report errors. It stays null until onEnable runs, so none of the
    * helpers may be called before then.
    */
   private static Logger      logger   = null;
   /**
    * Supplies the plugin name used as the prefix of every log and console message, and is set in
    * onEnable.
    */
   private static PluginDescriptionFile     pdfFile = null;
   /**
    * SQLite database file, resolved relative to the server process's working directory and
    * reopened by every helper call.
    */
   private static String      dbName   = "BedClaim.db";


   public void onEnable()
   {
      pdfFile = this.getDescription();
      getServer().getPluginManager().registerEvents(this, this);
      logger = Logger.getLogger("Minecraft");
      logger.info("[" + pdfFile.getName() + "] Allows players to claim beds and forbids players from sleeping in other players' beds.  ");
      // Creates the table on the first start. Later starts leave existing claims in place because
      // of 'if not exists'.
      sqlInit(dbName);
   }


   /**
    * Creates the claim table. Any failure, including the null connection sqlOpen returns when the
    * driver is missing, is logged and swallowed. The plugin therefore stays enabled without a
    * working database, and each later helper call fails the same way and returns its empty result.
    */
   private void sqlInit(String dbName)
   {
      Connection connection = sqlOpen(dbName);
      PreparedStatement statement = null;
      try
      {
         // SQLite does not enforce the declared varchar lengths, so longer names are stored whole.
         // Nothing here makes rows unique; the handlers keep one row per player by deleting the
         // old claim before inserting a new one.
         statement = connection.prepareStatement
         (
            "create table if not exists bed " +
            "(  " +
            "   world varchar(16), " +
            "   locx long, " +
            "   locy int, " +
            "   locz long, " +
            "   player varchar(255)" +
            ");  "
         );
         sqlUpdate(connection, statement);
      }
      catch (Exception oops)
      {
         logger.severe("[" + pdfFile.getName() + "] Exception: '" + oops.getMessage() + "'. ");
         oops.printStackTrace(System.err);
      }
      finally
      {
         // Closing in finally releases the database file even when creation failed, and sqlClose
         // accepts the null connection left by a failed open.
         sqlClose(connection);
      }
   } // end function


   /**
    * Loads the SQLite JDBC driver by name and opens a connection to the given file; SQLite creates
    * the file if it does not exist. On any failure it logs and returns null. Callers then hit an
    * exception on their first use of the connection, and their own catch blocks absorb it.
    */
   private Connection sqlOpen(String dbName)
   {
      Connection connection = null;
      try
      {
         // Class.forName forces the driver class to load and register itself with DriverManager. A
         // ClassNotFoundException here means the SQLite driver jar is not on the classpath.
         Class.forName("org.sqlite.JDBC");
         connection = DriverManager.getConnection("jdbc:sqlite:" + dbName );
      }
      catch (ClassNotFoundException oops)
      {
         logger.severe("[" + pdfFile.getName() + "] You need the SQLite JBDC library.  DuckDuckGo it. ");
         oops.printStackTrace(System.err);
      }
      catch (SQLException oops)
      {
         logger.severe("[" + pdfFile.getName() + "] SQL Exception: '" + oops.getErrorCode() + "'. ");
         oops.printStackTrace();
      }
      catch (Exception oops)
      {
         logger.severe("[" + pdfFile.getName() + "] Exception: '" + oops.getMessage() + "'. ");
         oops.printStackTrace(System.err);
      }
      // Null when any step above failed.
      return(connection);
   } // end function


   /**
    * Runs a prepared query and returns its open ResultSet, or null after logging if the query
    * fails. The set can only be read while the caller's connection stays open, so every caller
    * reads it before calling sqlClose.
    */
   private ResultSet sqlQuery(Connection connection, PreparedStatement statement)
   {
      ResultSet data = null;
      try
      {
         data = statement.executeQuery();
      }
      catch (SQLException oops)
      {
         logger.severe("[" + pdfFile.getName() + "] SQL Exception: '" + oops.getErrorCode() + "'. ");
         oops.printStackTrace();
      }
      catch (Exception oops)
      {
         logger.severe("[" + pdfFile.getName() + "] Exception: '" + oops.getMessage() + "'. ");
         oops.printStackTrace(System.err);
      }
      return(data);
   } // end function


   /**
    * Runs an insert, delete or table-creation statement and discards the affected-row count.
    * Failures are logged and swallowed, so callers cannot tell whether the change was stored.
    */
   private void sqlUpdate(Connection connection, PreparedStatement statement)
   {
      try
      {
         statement.executeUpdate();
      }
      catch (SQLException oops)
      {
         logger.severe("[" + pdfFile.getName() + "] SQL Exception: '" + oops.getErrorCode() + "'. ");
         oops.printStackTrace();
      }
      catch (Exception oops)
      {
         logger.severe("[" + pdfFile.getName() + "] Exception: '" + oops.getMessage() + "'. ");
         oops.printStackTrace(System.err);
      }
   } // end function


   /**
    * Null-tolerant close used in every finally block. A close failure is logged rather than
    * thrown, so it cannot replace the caller's result.
    */
   private void sqlClose(Connection connection)
   {
      if (connection != null)
      {
         try
         {
            connection.close();
         }
         catch (SQLException oops)
         {
            logger.severe("[" + pdfFile.getName() + "] SQL Exception: '" + oops.getErrorCode() + "'. ");
            oops.printStackTrace();
         }
         catch (Exception oops)
         {
            logger.severe("[" + pdfFile.getName() + "] Exception: '" + oops.getMessage() + "'. ");
            oops.printStackTrace(System.err);
         }
      } // end if
   } // end function


   /**
    * Looks up the bed claimed by the hex-encoded player id and returns its block-corner Location,
    * or null when no row matches or any step fails. Only the first matching row is read, which is
    * why the handlers delete a player's old row before inserting a new one.
    */
   private Location getBedLocationByPlayer(String playerId)
   {
      Connection connection = sqlOpen(dbName);
      PreparedStatement statement = null;
      ResultSet data = null;
      Location location = null;
      try
      {
         statement = connection.prepareStatement
         (
            "select * from bed " +
            "where player=?; "
         );
         statement.setString(1, playerId);
         data = sqlQuery(connection, statement);
         if ( data != null )
         {
            if ( data.next() )
            {
               // The world is resolved by its decoded name. If no loaded world has that name,
               // getWorld returns null and the Location carries a null world.
               location = new Location(null, 0.0, 0.0, 0.0);
               location.setWorld(getServer().getWorld(ampDecode(data.getString("world"))));
               // Coordinates come back as whole block numbers, so the Location points at the
               // block's lower corner; onCommand adds 0.5 to centre its particles.
               location.setX(data.getLong("locx"));
               location.setY(data.getInt("locy"));
               location.setZ(data.getLong("locz"));
            } // end if
         } // end if
      }
      catch (Exception oops)
      {
         logger.severe("[" + pdfFile.getName() + "] Exception: '" + oops.getMessage() + "'. ");
         oops.printStackTrace(System.err);
      }
      finally
      {
         sqlClose(connection);
      }
      return( location );
   } // end function


   /**
    * Returns the hex-encoded id of whoever claimed exactly this block, or null when the block is
    * unclaimed or the lookup fails. Matching uses the encoded world name and block coordinates, so
    * a claim recorded on one half of a bed is not found from the other half; callers search the
    * neighbouring blocks for that case.
    */
   private String getBedPlayerByLocation(Location location)
   {
      String playerId = null;
      Connection connection = sqlOpen(dbName);
      PreparedStatement statement = null;
      ResultSet data = null;
      try
      {
         statement = connection.prepareStatement
         (
            "select * from bed " +
            "where world=? and locx=? and locy=? and locz=?; "
         );
         // The world name is encoded the same way insertBed stores it, so the SQL equality test
         // matches. For example, a world named 'my world' is compared as 'my&space;world'.
         statement.setString(1, ampEncode(location.getWorld().getName()));
         // getBlockX floors the double coordinate, so any Location inside the block maps to the
         // same stored value; for example x = -3.4 is stored as -4.
         statement.setLong(2, location.getBlockX());
         statement.setInt(3, location.getBlockY());
         statement.setLong(4, location.getBlockZ());
         data = sqlQuery(connection, statement);
         if ( data != null )
         {
            if ( data.next() )
            {
               playerId = data.getString("player");
            } // end if
         } // end if
      }
      catch (Exception oops)
      {
         logger.severe("[" + pdfFile.getName() + "] Exception: '" + oops.getMessage() + "'. ");
         oops.printStackTrace(System.err);
      }
      finally
      {
         sqlClose(connection);
      }
      return( playerId );
   } // end function


   /**
    * Adds one claim row for the block at location. It does not check for an existing row, so
    * callers call it only when neither half of the bed is claimed, and they first remove the
    * player's previous claim.
    */
   private void insertBed(Location location, String playerId)
   {
      Connection connection = sqlOpen(dbName);
      PreparedStatement statement = null;
      try
      {
         statement = connection.prepareStatement
         (
            "insert into bed values(?, ?, ?, ?, ?); "
         );
         statement.setString(1, ampEncode(location.getWorld().getName()));
         statement.setLong(2, location.getBlockX());
         statement.setInt(3, location.getBlockY());
         statement.setLong(4, location.getBlockZ());
         statement.setString(5, playerId);
         sqlUpdate(connection, statement);
      }
      catch (Exception oops)
      {
         logger.severe("[" + pdfFile.getName() + "] Exception: '" + oops.getMessage() + "'. ");
         oops.printStackTrace(System.err);
      }
      finally
      {
         sqlClose(connection);
      }
   } // end function


   /**
    * Removes every claim row for the player, which frees their previous bed before a new claim is
    * inserted.
    */
   private void deleteBedByPlayer(String playerId)
   {
      Connection connection = sqlOpen(dbName);
      PreparedStatement statement = null;
      try
      {
         statement = connection.prepareStatement
         (
            "delete from bed " +
            "where player=?; "
         );
         statement.setString(1, playerId);
         sqlUpdate(connection, statement);
      }
      catch (Exception oops)
      {
         logger.severe("[" + pdfFile.getName() + "] Exception: '" + oops.getMessage() + "'. ");
         oops.printStackTrace(System.err);
      }
      finally
      {
         sqlClose(connection);
      }
   } // end function


   /**
    * Removes whatever claim is stored on this exact block. It is used when a claimed bed half is
    * broken by its owner or by an operator with a debug stick.
    */
   private void deleteBedByLocation(Location location)
   {
      Connection connection = sqlOpen(dbName);
      PreparedStatement statement = null;
      try
      {
         statement = connection.prepareStatement
         (
            "delete from bed " +
            "where world=? and locx=? and locy=? and locz=?; "
         );
         statement.setString(1, ampEncode(location.getWorld().getName()));
         statement.setLong(2, location.getBlockX());
         statement.setInt(3, location.getBlockY());
         statement.setLong(4, location.getBlockZ());
         sqlUpdate(connection, statement);
      }
      catch (Exception oops)
      {
         logger.severe("[" + pdfFile.getName() + "] Exception: '" + oops.getMessage() + "'. ");
         oops.printStackTrace(System.err);
      }
      finally
      {
         sqlClose(connection);
      }
   } // end function


   /**
    * Handles /bed for players. It reports the caller's own claim and shows a particle marker above
    * it for about 30 seconds. An operator holding a plain stick in either hand also gets a list of
    * every claim. It returns true for the bed label whatever happens, so Bukkit does not print
    * usage text for it.
    */
   public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
   {
      Player player = null;
      boolean opStick = false;
      Connection connection = null;
      PreparedStatement statement = null;
      ResultSet data = null;
      Player bedPlayer = null;
      OfflinePlayer offlinePlayer = null;
      String bedPlayerName = null;
      Location playerBedLocation = null;
      List<Location> particleList = null;
      Location[] particleLocation = null;
      int count = 0;


      // label is the alias the sender typed, so it is compared case-insensitively against 'bed'.
      if (label.equalsIgnoreCase("bed"))
      {
         // The console and command blocks are not players, so they are turned away before the cast
         // below.
         if ( sender instanceof Player )
         {
            ;
         }
         else
         {
            sender.sendMessage("[" + pdfFile.getName() + "] This command can only be issued by a player in the game. ");
            return(true);
         }
         player = (Player)sender;
         // This test looks for Material.STICK, while the event handlers' opStick method looks for
         // Material.DEBUG_STICK, so the listing and the bed overrides are granted by different
         // items.
         if ( player.isOp() )
         {
            if ( player.getInventory().getItemInMainHand().getType() == Material.STICK )
            {
               opStick = true;
            }
            else if ( player.getInventory().getItemInOffHand().getType() == Material.STICK )
            {
               opStick = true;
            } // end if
         } // end if
         // This connection serves only the operator listing below; the own-bed lookup opens and
         // closes its own.
         connection = sqlOpen(dbName);
         try
         {
            // Player ids are stored hex-encoded, so the UUID string is encoded the same way before
            // the lookup.
            playerBedLocation = getBedLocationByPlayer(hexEncode(player.getUniqueId().toString()));
            if ( playerBedLocation != null )
            {
               // Only X and Z are shown; the Y level is not reported.
               player.sendMessage("<BED> Your bed is in world '" + playerBedLocation.getWorld().getName() + "' at location (" +
                  playerBedLocation.getBlockX() + ", " + playerBedLocation.getBlockZ() + "). ");
               particleList = new ArrayList<>();
               // Shifting half a block in X and Z centres the marker on the bed block, and 1.5 up
               // lifts it above the bed. For a bed at (10, 64, -3) the particle appears at (10.5,
               // 65.5, -2.5).
               playerBedLocation.setX(playerBedLocation.getX() + 0.5D);
               playerBedLocation.setY(playerBedLocation.getY() + 1.5D);
               playerBedLocation.setZ(playerBedLocation.getZ() + 0.5D);
               particleList.add(playerBedLocation);
               // The list is copied to an array because particleClock and particleTick take a
               // fixed Location array; here it holds one location.
               particleLocation = new Location[particleList.size()];
               particleList.toArray(particleLocation);
               // 60 repeats spaced 10 ticks apart give 600 ticks, about 30 seconds at the normal
               // 20 ticks per second.
               particleClock(player, particleLocation, 60);
            }
            else
            {
               player.sendMessage("<BED> You have not claimed a bed; you should do so before you die. ");
            } // end if
            // The operator listing returns from inside the try, and the finally block still closes
            // the connection.
            if ( opStick )
            {
               statement = connection.prepareStatement
               (
                  "select * from bed " +
                  "order by player; "
               );
               data = sqlQuery(connection, statement);
               count = 0;
               while (data.next())
               {
                  bedPlayerName = null;
                  // Reverses hexEncode to get the UUID string back; for example '#612d31' decodes
                  // to 'a-1'. A value that does not decode to a UUID makes UUID.fromString throw,
                  // which ends the listing in the catch below.
                  UUID uuid = UUID.fromString(hexDecode(data.getString("player")));
                  // An online player is asked first. Otherwise the server's offline record
                  // supplies the name, which may be null for a player the server has no name for.
                  bedPlayer = getServer().getPlayer(uuid);
                  if ( bedPlayer != null )
                  {
                     bedPlayerName = bedPlayer.getName();
                  }
                  else
                  {
                     offlinePlayer= getServer().getOfflinePlayer(uuid);
                     if ( offlinePlayer != null )
                     {
                        bedPlayerName = offlinePlayer.getName();
                     } // end if
                  } // end if
                  if ( bedPlayerName != null )
                  {
                     player.sendMessage("<BED> Player '" + bedPlayerName + "' claimed a bed at location (" + data.getLong("locx") +
                        ", " + data.getLong("locz") + "). ");
                  } // end if
                  count++;
               }
               // count includes rows whose owner has no known name, so the 'no beds' message
               // appears only when the table is empty.
               if ( count == 0)
               {
                  player.sendMessage("<BED> No beds have been claimed. ");
               } // end if
               return(true);
            } // end if
         }
         catch (Exception oops)
         {
            logger.severe("[" + pdfFile.getName() + "] Exception: '" + oops.getMessage() + "'. ");
            oops.printStackTrace(System.err);
         }
         finally
         {
            sqlClose(connection);
         }
         // Reached by non-operators, by operators without a stick, and after a caught exception.
         return(true);
      } // end if

      // Other labels are not handled here. Returning false lets Bukkit show the command's usage.
      return( false );
   }


   /**
    * Repeats particleTick count times, 10 ticks apart, without a loop. Each scheduled run draws
    * once and schedules the next run with count - 1, and a count of 0 schedules nothing. With
    * count 3, particles appear 10, 20 and 30 ticks after the call. Sync delayed tasks run on the
    * main server thread, so the particles are spawned there.
    */
   private void particleClock(Player player, Location[] particleLocation, int count)
   {
      if ( count > 0 )
      {
         getServer().getScheduler().scheduleSyncDelayedTask
         (
            this,
            new Runnable()
            {
               public void run()
               {
                  particleTick(player, particleLocation);
                  // The anonymous Runnable can capture the parameters because none of them is
                  // reassigned.
                  particleClock(player, particleLocation, count - 1);
               }
            }
            ,
            10
         );
      } // end if
   } // end function


   /**
    * Draws one firework-spark particle at each location with zero offset and zero speed, so it
    * stays where it is placed. Player.spawnParticle sends it to that player alone, so no other
    * player sees the marker.
    */
   private void particleTick(Player player, Location[] particleLocation)
   {
      Particle particle = null;
      Location location = null;

      for (int particleIndex = 0; particleIndex < particleLocation.length; particleIndex++)
      {
         particle = Particle.FIREWORKS_SPARK;
         location = particleLocation[particleIndex];
         player.spawnParticle(particle, location, 1, 0.0D, 0.0D, 0.0D, 0.0D);
      } // end for
   } // end function


   /**
    * Replaces characters with named entities before a world name goes into the database, so names
    * are stored and compared in this encoded form. Every entity is built from '&', letters and
    * ';', none of which any step replaces, so later steps never alter an earlier replacement. For
    * example, 'a-b' becomes 'a&ndash;b'.
    */
   private String ampEncode(String string)
   {
      string = findReplace(string, "<", "&lt;");
      string = findReplace(string, ">", "&gt;");
      string = findReplace(string, "(", "&lparen;");
      string = findReplace(string, ")", "&rparen;");
      string = findReplace(string, "'", "&apost;");
      string = findReplace(string, "\"", "&quote;");
      string = findReplace(string, "\\", "&bslash;");
      string = findReplace(string, "/", "&slash;");
      string = findReplace(string, " ", "&space;");
      string = findReplace(string, ",", "&comma;");
      string = findReplace(string, "%", "&percent;");
      string = findReplace(string, "-", "&ndash;");
      string = findReplace(string, "?", "&quest;");
      return(string);
   } // end function


   /**
    * Turns each entity back into its character, reversing ampEncode for names read from the table.
    * getBedLocationByPlayer uses it to find the world by its real name; for example
    * 'my&space;world' becomes 'my world'.
    */
   private String ampDecode(String string)
   {
      string = findReplace(string, "&lt;", "<");
      string = findReplace(string, "&gt;", ">");
      string = findReplace(string, "&lparen;", "(");
      string = findReplace(string, "&rparen;", ")");
      string = findReplace(string, "&apost;", "'");
      string = findReplace(string, "&quote;", "\"");
      string = findReplace(string, "&bslash;", "\\");
      string = findReplace(string, "&slash;", "/");
      string = findReplace(string, "&space;", " ");
      string = findReplace(string, "&comma;", ",");
      string = findReplace(string, "&percent;", "%");
      string = findReplace(string, "&ndash;", "-");
      string = findReplace(string, "&quest;", "?");
      return(string);
   } // end function


   /**
    * Replaces every occurrence of find with replace, rescanning from the start after each change.
    * Because of the rescan, replace must never contain find and find must not be empty, or the
    * loop never ends. Example: ("a,b,c", ",", "&comma;") gives "a&comma;b&comma;c".
    */
   private String findReplace(String string, String find, String replace)
   {
      boolean finding = false;
      int stringIx = 0;

      finding = true;
      while ( finding )
      {
         stringIx = string.indexOf(find);
         if ( stringIx >= 0 )
         {
            // A string that is exactly find becomes replace alone; for example (',', ',',
            // '&comma;') gives '&comma;'.
            if ( stringIx == 0 && (stringIx + find.length()) >= string.length() )
            {
               string = replace;
            }
            else if ( stringIx == 0 )
            {
               // A match at the start becomes replace plus everything after find; for example ' a'
               // with ' ' gives '&space;a'.
               string = replace + string.substring(find.length(), string.length());
            }
            else if ( stringIx + find.length() > string.length() )
            {
               string = string.substring(0, stringIx - 1) + replace;
            }
            else
            {
               // In the general case the result is the text before the match, then replace, then
               // the text after it. For 'a b' and ' ', index 1 gives 'a' + '&space;' + 'b'.
               string = string.substring(0, stringIx) + replace + string.substring(stringIx + find.length(), string.length());
            } // end if
         }
         else
         {
            finding = false;
         } // end if
      } // end while
      return(string);
   } // end function


   /**
    * Writes each char of the text as its hex code after a leading '#', turning a player UUID
    * string into the stored player id. UUID strings hold only hex digits and '-', each between
    * 0x10 and 0xff, so every char becomes exactly two hex digits, which hexDecode relies on.
    * Example: 'a-1' becomes '#612d31'.
    */
   private static String hexEncode(String textValue)
   {
      char[] chars = textValue.toCharArray();
      String hex = "#";
      for (int ix = 0; ix < chars.length;) {
         try
         {
            // Integer.toHexString gives lowercase digits without zero padding: 'A' gives '41', and
            // a tab would give the single digit '9'.
            hex = hex + Integer.toHexString(chars[ix]);
            ix++;
         }
         catch (Exception oops)
         {
            return("#00");
         }
      }
      return hex;
   } // end function


   /**
    * Reads the text after '#' two hex digits at a time and turns each pair back into a char,
    * undoing hexEncode; for example '#612d31' gives 'a-1'. Input without the leading '#' yields
    * the empty string. An odd number of digits or a pair that is not hex makes the method return a
    * single space.
    */
   private static String hexDecode(String hexValue)
   {
      String textValue = "";
      if (hexValue.startsWith("#")) {
         for (int ix = 1; ix < hexValue.length();) {
            try
            {
               textValue = textValue + (char)Integer.parseInt(hexValue.substring(ix, ix + 2), 16);
               ix += 2;
            }
            catch (Exception oops)
            {
               return(" ");
            }
         }
         return(textValue);
      }
      return(textValue);
   } // end function


   /**
    * True only for an operator holding a debug stick in either hand. The event handlers use it to
    * let such an operator sleep in, break or touch a bed claimed by someone else.
    */
   private boolean opStick(Player player)
   {
      boolean stick = false;
      if ( player.isOp() )
      {
         if ( player.getInventory().getItemInMainHand().getType().equals(Material.DEBUG_STICK) )
         {
            stick = true;
         }
         else if ( player.getInventory().getItemInOffHand().getType().equals(Material.DEBUG_STICK) )
         {
            stick = true;
         } // end if
      } // end if
      return(stick);
   } // end function


   /**
    * True for each of the sixteen coloured bed materials. This covers both halves, because head
    * and foot share one material. Any other block, including air, gives false.
    */
   private boolean isBed(Block block)
   {
      if (block.getType() == Material.BLACK_BED) {
         return(true);
      }
      if (block.getType() == Material.BLUE_BED) {
         return(true);
      }
      if (block.getType() == Material.BROWN_BED) {
         return(true);
      }
      if (block.getType() == Material.CYAN_BED) {
         return(true);
      }
      if (block.getType() == Material.GRAY_BED) {
         return(true);
      }
      if (block.getType() == Material.GREEN_BED) {
         return(true);
      }
      if (block.getType() == Material.LIGHT_BLUE_BED) {
         return(true);
      }
      if (block.getType() == Material.LIGHT_GRAY_BED) {
         return(true);
      }
      if (block.getType() == Material.LIME_BED) {
         return(true);
      }
      if (block.getType() == Material.MAGENTA_BED) {
         return(true);
      }
      if (block.getType() == Material.ORANGE_BED) {
         return(true);
      }
      if (block.getType() == Material.PINK_BED) {
         return(true);
      }
      if (block.getType() == Material.PURPLE_BED) {
         return(true);
      }
      if (block.getType() == Material.RED_BED) {
         return(true);
      }
      if (block.getType() == Material.WHITE_BED) {
         return(true);
      }
      if (block.getType() == Material.YELLOW_BED) {
         return(true);
      }
      return(false);
   } // end function


   /**
    * True when the location is the other half of this bed: the head lies one block from the foot
    * toward the bed's facing.
    */
   private boolean isOtherHalf(Block bedBlock, Location location)
   {
      // The cast requires bedBlock to be a bed, and callers pass the bed block of the event they
      // handle.
      Bed bed = (Bed) bedBlock.getBlockData();
      // Example: a foot at (10, 64, 5) facing EAST has its head at (11, 64, 5), while a head at
      // (10, 64, 5) facing EAST has its foot at (9, 64, 5).
      BlockFace toOtherHalf = ( bed.getPart() == Bed.Part.FOOT ) ? bed.getFacing() : bed.getFacing().getOppositeFace();
      Block otherHalf = bedBlock.getRelative(toOtherHalf);
      // Y is not compared, because callers build the candidate location at the bed's own height.
      return( otherHalf.getX() == location.getBlockX() && otherHalf.getZ() == location.getBlockZ() );
   } // end function


   /**
    * Runs at LOW priority, before NORMAL and higher listeners, and does nothing if an earlier
    * listener already cancelled the bed entry. The claim is checked on the entered block first,
    * then on each neighbour that is its other half. The first claim found decides whether the
    * player may sleep.
    */
   @EventHandler(priority=EventPriority.LOW)
   public void playerBedEnter(PlayerBedEnterEvent event)
   {
      boolean gotStick = false;
      String eventPlayerId = null;
      String bedOwnerPlayerId = null;
      String adjacentBedPlayerId = null;
      Player player = null;
      Location eventBedLocation = null;
      Location lastBedLocation = null;
      Location adjacentBedLocation = null;
      boolean resolved = false;


      if ( event.isCancelled() == false )
      {
         if ( event.getPlayer() != null )
         {
            player = event.getPlayer();
            if ( player.isOp() )
            {
               if ( opStick(player) )
               {
                  gotStick = true;
               } // end if
            } // end if
            // The id is encoded exactly as stored, so it can be compared with owner ids read from
            // the table.
            eventPlayerId = hexEncode(event.getPlayer().getUniqueId().toString());
            eventBedLocation = event.getBed().getLocation();
            // event.getBed() may be either half, and the claim is first looked up on that exact
            // block.
            bedOwnerPlayerId = getBedPlayerByLocation(eventBedLocation);
            if ( bedOwnerPlayerId != null ) // has someone (or this player) already claimed this bed?
            {
               resolved = true;
               // Both sides come from hexEncode, which writes lowercase hex, so the ignore-case
               // test matches exactly when the ids are equal.
               if ( eventPlayerId.equalsIgnoreCase(bedOwnerPlayerId) )
               {
                  player.sendMessage("<BED> You sleep in your own bed. ");
               }
               else if ( gotStick )
               {
                  player.sendMessage("<BED> OP sleeps in someone else's bed. ");
               }
               else
               {
                  player.sendMessage("<BED> Someone else has claimed this bed. ");
                  // Cancelling the event stops the sleep, so the player stays out of the bed.
                  event.setCancelled(true);
               } // end if
            } // end if
            if ( resolved == false )
            {
               // The claim may be stored on the other half of the bed.  Check the adjacent block in each
               // direction, and stop at the first one that is this bed's other half and claimed.
               adjacentBedLocation = new Location(eventBedLocation.getWorld(), eventBedLocation.getX() + 1.0D, eventBedLocation.getY(), eventBedLocation.getZ());
               // The && short-circuits, so isOtherHalf runs only when the neighbour is a bed. A
               // bed of another bed placed alongside is rejected by isOtherHalf, so its claim
               // cannot block this one.
               if ( isBed(getServer().getWorld(adjacentBedLocation.getWorld().getUID()).getBlockAt(adjacentBedLocation)) == true && isOtherHalf(event.getBed(), adjacentBedLocation) )
               {
                  adjacentBedPlayerId = getBedPlayerByLocation(adjacentBedLocation);
                  if ( adjacentBedPlayerId != null ) // has someone (or this player) already claimed this bed?
                  {
                     resolved = true;
                     if ( eventPlayerId.equalsIgnoreCase(adjacentBedPlayerId) )
                     {
                        player.sendMessage("<BED> You sleep in your own bed. ");
                     }
                     else if ( gotStick )
                     {
                        player.sendMessage("<BED> OP sleeps in someone else's bed. ");
                     }
                     else
                     {
                        player.sendMessage("<BED> Someone else has claimed this bed. ");
                        event.setCancelled(true);
                     } // end if
                  } // end if
               } // end if
            } // end if
            if ( resolved == false )
            {
               // Same check toward -X, reached only while no claim has been found.
               adjacentBedLocation = new Location(eventBedLocation.getWorld(), eventBedLocation.getX() - 1.0D, eventBedLocation.getY(), eventBedLocation.getZ());
               if ( isBed(getServer().getWorld(adjacentBedLocation.getWorld().getUID()).getBlockAt(adjacentBedLocation)) == true && isOtherHalf(event.getBed(), adjacentBedLocation) )
               {
                  adjacentBedPlayerId = getBedPlayerByLocation(adjacentBedLocation);
                  if ( adjacentBedPlayerId != null ) // has someone (or this player) already claimed this bed?
                  {
                     resolved = true;
                     if ( eventPlayerId.equalsIgnoreCase(adjacentBedPlayerId) )
                     {
                        player.sendMessage("<BED> You sleep in your own bed. ");
                     }
                     else if ( gotStick )
                     {
                        player.sendMessage("<BED> OP sleeps in someone else's bed. ");
                     }
                     else
                     {
                        player.sendMessage("<BED> Someone else has claimed this bed. ");
                        event.setCancelled(true);
                     } // end if
                  } // end if
               } // end if
            } // end if
            if ( resolved == false )
            {
               // Same check toward +Z.
               adjacentBedLocation = new Location(eventBedLocation.getWorld(), eventBedLocation.getX(), eventBedLocation.getY(), eventBedLocation.getZ() + 1.0D);
               if ( isBed(getServer().getWorld(adjacentBedLocation.getWorld().getUID()).getBlockAt(adjacentBedLocation)) == true && isOtherHalf(event.getBed(), adjacentBedLocation) )
               {
                  adjacentBedPlayerId = getBedPlayerByLocation(adjacentBedLocation);
                  if ( adjacentBedPlayerId != null ) // has someone (or this player) already claimed this bed?
                  {
                     resolved = true;
                     if ( eventPlayerId.equalsIgnoreCase(adjacentBedPlayerId) )
                     {
                        player.sendMessage("<BED> You sleep in your own bed. ");
                     }
                     else if ( gotStick )
                     {
                        player.sendMessage("<BED> OP sleeps in someone else's bed. ");
                     }
                     else
                     {
                        player.sendMessage("<BED> Someone else has claimed this bed. ");
                        event.setCancelled(true);
                     } // end if
                  } // end if
               } // end if
            } // end if
            if ( resolved == false )
            {
               // Same check toward -Z, the last neighbour that can hold this bed's other half.
               adjacentBedLocation = new Location(eventBedLocation.getWorld(), eventBedLocation.getX(), eventBedLocation.getY(), eventBedLocation.getZ() - 1.0D);
               if ( isBed(getServer().getWorld(adjacentBedLocation.getWorld().getUID()).getBlockAt(adjacentBedLocation)) == true && isOtherHalf(event.getBed(), adjacentBedLocation) )
               {
                  adjacentBedPlayerId = getBedPlayerByLocation(adjacentBedLocation);
                  if ( adjacentBedPlayerId != null ) // has someone (or this player) already claimed this bed?
                  {
                     resolved = true;
                     if ( eventPlayerId.equalsIgnoreCase(adjacentBedPlayerId) )
                     {
                        player.sendMessage("<BED> You sleep in your own bed. ");
                     }
                     else if ( gotStick )
                     {
                        player.sendMessage("<BED> OP sleeps in someone else's bed. ");
                     }
                     else
                     {
                        player.sendMessage("<BED> Someone else has claimed this bed. ");
                        event.setCancelled(true);
                     } // end if
                  } // end if
               } // end if
            } // end if
            if ( resolved == false )
            {
               // Neither half of this bed is claimed, so move this player's claim here.
               lastBedLocation = getBedLocationByPlayer(eventPlayerId);
               // Both branches store the new claim on the entered block. They differ only in
               // freeing an old claim and in the message.
               if (lastBedLocation != null) // has this player claimed another bed?
               {
                  // Deleting before inserting matters: deleteBedByPlayer removes every row for
                  // this id, so running it after the insert would erase the new claim too.
                  deleteBedByPlayer(eventPlayerId);
                  insertBed(eventBedLocation, eventPlayerId);
                  player.sendMessage("<BED> You release your claim on your previous bed and claim this bed. ");
               }
               else
               {
                  insertBed(eventBedLocation, eventPlayerId);
                  player.sendMessage("<BED> You claim this bed. ");
               } // end if
            } // end if
         } // end if
      } // end if
   } // end function


   /**
    * Runs at LOW priority for bed blocks whose break is not already cancelled. If either half of
    * the bed is claimed, the owner or an operator with a debug stick may break it, and the claim
    * row is removed. Anyone else has the break cancelled. A bed with no claim on either half
    * breaks normally, and nothing is recorded.
    */
   @EventHandler(priority=EventPriority.LOW)
   public void blockBreakEventHandler(BlockBreakEvent event)
   {
      boolean gotStick = false;
      String eventPlayerId = null;
      String bedOwnerPlayerId = null;
      String adjacentBedPlayerId = null;
      Block block = null;
      Player player = null;
      Location eventBedLocation = null;
      Location adjacentBedLocation = null;
      boolean resolved = false;


      if (event.isCancelled() == false)
      {
         block = event.getBlock();
         // Non-bed blocks are skipped before any database work, so ordinary mining runs no
         // queries.
         if (isBed(block) != false)
         {
            if (event.getPlayer() != null)
            {
               player = event.getPlayer();
               if ( player.isOp() )
               {
                  if ( opStick(player) )
                  {
                     gotStick = true;
                  } // end if
               } // end if
               eventPlayerId = hexEncode(event.getPlayer().getUniqueId().toString());
               eventBedLocation = block.getLocation();
               // The claim lookup uses the broken block's position, and the neighbour checks below
               // cover a claim stored on the other half.
               bedOwnerPlayerId = getBedPlayerByLocation(eventBedLocation);
               if ( bedOwnerPlayerId != null ) // has someone (or this player) already claimed this bed?
               {
                  resolved = true;
                  if ( eventPlayerId.equalsIgnoreCase(bedOwnerPlayerId) )
                  {
                     // The claim sits on the broken block itself, so that location's row is
                     // removed.
                     deleteBedByLocation(eventBedLocation);
                     player.sendMessage("<BED> You destroy your own bed. ");
                  }
                  else if ( gotStick )
                  {
                     deleteBedByLocation(eventBedLocation);
                     player.sendMessage("<BED> OP destroys someone else's bed. ");
                  }
                  else
                  {
                     player.sendMessage("<BED> Someone else has claimed this bed. ");
                     // Cancelling keeps the bed in place along with its claim.
                     event.setCancelled(true);
                  } // end if
               } // end if
               if ( resolved == false )
               {
                  adjacentBedLocation = new Location(eventBedLocation.getWorld(), eventBedLocation.getX() + 1.0D, eventBedLocation.getY(), eventBedLocation.getZ());
                  if ( isBed(getServer().getWorld(adjacentBedLocation.getWorld().getUID()).getBlockAt(adjacentBedLocation)) == true && isOtherHalf(block, adjacentBedLocation) )
                  {
                     adjacentBedPlayerId = getBedPlayerByLocation(adjacentBedLocation);
                     if ( adjacentBedPlayerId != null ) // has someone (or this player) already claimed this bed?
                     {
                        resolved = true;
                        if ( eventPlayerId.equalsIgnoreCase(adjacentBedPlayerId) )
                        {
                           // The claim sits on the other half, so that location is deleted rather
                           // than the broken block's.
                           deleteBedByLocation(adjacentBedLocation);
                           player.sendMessage("<BED> You destroy your own bed. ");
                        }
                        else if ( gotStick )
                        {
                           deleteBedByLocation(adjacentBedLocation);
                           player.sendMessage("<BED> OP destroys someone else's bed. ");
                        }
                        else
                        {
                           player.sendMessage("<BED> Someone else has claimed this bed. ");
                           event.setCancelled(true);
                        } // end if
                     } // end if
                  } // end if
               } // end if
               if ( resolved == false )
               {
                  adjacentBedLocation = new Location(eventBedLocation.getWorld(), eventBedLocation.getX() - 1.0D, eventBedLocation.getY(), eventBedLocation.getZ());
                  if ( isBed(getServer().getWorld(adjacentBedLocation.getWorld().getUID()).getBlockAt(adjacentBedLocation)) == true && isOtherHalf(block, adjacentBedLocation) )
                  {
                     adjacentBedPlayerId = getBedPlayerByLocation(adjacentBedLocation);
                     if ( adjacentBedPlayerId != null ) // has someone (or this player) already claimed this bed?
                     {
                        resolved = true;
                        if ( eventPlayerId.equalsIgnoreCase(adjacentBedPlayerId) )
                        {
                           deleteBedByLocation(adjacentBedLocation);
                           player.sendMessage("<BED> You destroy your own bed. ");
                        }
                        else if ( gotStick )
                        {
                           deleteBedByLocation(adjacentBedLocation);
                           player.sendMessage("<BED> OP destroys someone else's bed. ");
                        }
                        else
                        {
                           player.sendMessage("<BED> Someone else has claimed this bed. ");
                           event.setCancelled(true);
                        } // end if
                     } // end if
                  } // end if
               } // end if
               if ( resolved == false )
               {
                  adjacentBedLocation = new Location(eventBedLocation.getWorld(), eventBedLocation.getX(), eventBedLocation.getY(), eventBedLocation.getZ() + 1.0D);
                  if ( isBed(getServer().getWorld(adjacentBedLocation.getWorld().getUID()).getBlockAt(adjacentBedLocation)) == true && isOtherHalf(block, adjacentBedLocation) )
                  {
                     adjacentBedPlayerId = getBedPlayerByLocation(adjacentBedLocation);
                     if ( adjacentBedPlayerId != null ) // has someone (or this player) already claimed this bed?
                     {
                        resolved = true;
                        if ( eventPlayerId.equalsIgnoreCase(adjacentBedPlayerId) )
                        {
                           deleteBedByLocation(adjacentBedLocation);
                           player.sendMessage("<BED> You destroy your own bed. ");
                        }
                        else if ( gotStick )
                        {
                           deleteBedByLocation(adjacentBedLocation);
                           player.sendMessage("<BED> OP destroys someone else's bed. ");
                        }
                        else
                        {
                           player.sendMessage("<BED> Someone else has claimed this bed. ");
                           event.setCancelled(true);
                        } // end if
                     } // end if
                  } // end if
               } // end if
               if ( resolved == false )
               {
                  adjacentBedLocation = new Location(eventBedLocation.getWorld(), eventBedLocation.getX(), eventBedLocation.getY(), eventBedLocation.getZ() - 1.0D);
                  if ( isBed(getServer().getWorld(adjacentBedLocation.getWorld().getUID()).getBlockAt(adjacentBedLocation)) == true && isOtherHalf(block, adjacentBedLocation) )
                  {
                     adjacentBedPlayerId = getBedPlayerByLocation(adjacentBedLocation);
                     if ( adjacentBedPlayerId != null ) // has someone (or this player) already claimed this bed?
                     {
                        resolved = true;
                        if ( eventPlayerId.equalsIgnoreCase(adjacentBedPlayerId) )
                        {
                           deleteBedByLocation(adjacentBedLocation);
                           player.sendMessage("<BED> You destroy your own bed. ");
                        }
                        else if ( gotStick )
                        {
                           deleteBedByLocation(adjacentBedLocation);
                           player.sendMessage("<BED> OP destroys someone else's bed. ");
                        }
                        else
                        {
                           player.sendMessage("<BED> Someone else has claimed this bed. ");
                           event.setCancelled(true);
                        } // end if
                     } // end if
                  } // end if
               } // end if
            } // end if
         } // end if
      } // end if
   } // end function


   /**
    * Runs at HIGH priority, after LOW and NORMAL listeners, for any click on a bed block, left or
    * right. Touching a bed claimed by someone else is cancelled unless the player is an operator
    * with a debug stick. Touching a bed with no claim on either half claims it, as sleeping does.
    * A right click on an unclaimed bed therefore usually records the claim here, and the
    * PlayerBedEnterEvent that follows finds it already owned by this player.
    */
   @EventHandler(priority=EventPriority.HIGH)
   public void playerInteractEventHandler(PlayerInteractEvent event)
   {
      String eventPlayerId = null;
      String bedOwnerPlayerId = null;
      String bedOwnerName = null;
      boolean found = false;
      String adjacentBedPlayerId = null;
      Block block = null;
      Player player = null;
      Location eventBedLocation = null;
      Location lastBedLocation = null;
      Location adjacentBedLocation = null;
      OfflinePlayer[] allPlayers = null;
      boolean resolved = false;
      boolean gotStick = false;

      // A click on air has no block, so getClickedBlock is null and nothing happens.
      if (event.getClickedBlock() != null)
      {
         block = event.getClickedBlock();
         if ( isBed(block) != false )
         {
            if (event.getPlayer() != null)
            {
               player = event.getPlayer();
               if ( player.isOp() )
               {
                  if ( opStick(player) )
                  {
                     gotStick = true;
                  } // end if
               } // end if
               eventPlayerId = hexEncode(event.getPlayer().getUniqueId().toString());
               eventBedLocation = block.getLocation();
               bedOwnerPlayerId = getBedPlayerByLocation(eventBedLocation);
               // found becomes true only when the claim is on the touched block and its owner
               // appears among the server's known players.
               found = false;
               if ( bedOwnerPlayerId != null ) // has someone (or this player) already claimed this bed?
               {
                  // getOfflinePlayers lists every player the server holds data for. Each one's
                  // UUID is encoded the same way so it can be matched against the stored id.
                  allPlayers = getServer().getOfflinePlayers();
                  for (int index = 0; index < allPlayers.length; index++)
                  {
                     if (bedOwnerPlayerId.equals(hexEncode(allPlayers[index].getUniqueId().toString())) == true)
                     {
                        bedOwnerName = allPlayers[index].getName();
                        found = true;
                        // Setting index to the length ends the for loop after the first match.
                        index = allPlayers.length;
                     } // end if
                  } // end for
                  resolved = true;
                  if ( eventPlayerId.equalsIgnoreCase(bedOwnerPlayerId) )
                  {
                     player.sendMessage("<BED> You touch your own bed. ");
                  }
                  else if ( gotStick )
                  {
                     if ( found )
                     {
                        player.sendMessage("<BED> OP touches a bed that belongs to '" + bedOwnerName + "'. ");
                     }
                     else
                     {
                        player.sendMessage("<BED> OP touches someone else's bed. ");
                     }
                  }
                  else
                  {
                     player.sendMessage("<BED> Someone else has claimed this bed. ");
                     // Cancelling blocks use of the bed, so a right click cannot start sleeping in
                     // it.
                     event.setCancelled(true);
                  } // end if
               } // end if
               if ( resolved == false )
               {
                  adjacentBedLocation = new Location(eventBedLocation.getWorld(), eventBedLocation.getX() + 1.0D, eventBedLocation.getY(), eventBedLocation.getZ());
                  // The neighbour checks follow the same order as in playerBedEnter, and each runs
                  // only while no claim has been found.
                  if ( isBed(getServer().getWorld(adjacentBedLocation.getWorld().getUID()).getBlockAt(adjacentBedLocation)) == true && isOtherHalf(block, adjacentBedLocation) )
                  {
                     adjacentBedPlayerId = getBedPlayerByLocation(adjacentBedLocation);
                     if ( adjacentBedPlayerId != null ) // has someone (or this player) already claimed this bed?
                     {
                        resolved = true;
                        if ( eventPlayerId.equalsIgnoreCase(adjacentBedPlayerId) )
                        {
                           player.sendMessage("<BED> You touch your own bed. ");
                        }
                        else if ( gotStick )
                        {
                           if ( found )
                           {
                              player.sendMessage("<BED> OP touches a bed that belongs to '" + bedOwnerName + "'. ");
                           }
                           else
                           {
                              player.sendMessage("<BED> OP touches someone else's bed. ");
                           }
                        }
                        else
                        {
                           player.sendMessage("<BED> Someone else has claimed this bed. ");
                           event.setCancelled(true);
                        } // end if
                     } // end if
                  } // end if
               } // end if
               if ( resolved == false )
               {
                  adjacentBedLocation = new Location(eventBedLocation.getWorld(), eventBedLocation.getX() - 1.0D, eventBedLocation.getY(), eventBedLocation.getZ());
                  if ( isBed(getServer().getWorld(adjacentBedLocation.getWorld().getUID()).getBlockAt(adjacentBedLocation)) == true && isOtherHalf(block, adjacentBedLocation) )
                  {
                     adjacentBedPlayerId = getBedPlayerByLocation(adjacentBedLocation);
                     if ( adjacentBedPlayerId != null ) // has someone (or this player) already claimed this bed?
                     {
                        resolved = true;
                        if ( eventPlayerId.equalsIgnoreCase(adjacentBedPlayerId) )
                        {
                           player.sendMessage("<BED> You touch your own bed. ");
                        }
                        else if ( gotStick )
                        {
                           if ( found )
                           {
                              player.sendMessage("<BED> OP touches a bed that belongs to '" + bedOwnerName + "'. ");
                           }
                           else
                           {
                              player.sendMessage("<BED> OP touches someone else's bed. ");
                           }
                        }
                        else
                        {
                           player.sendMessage("<BED> Someone else has claimed this bed. ");
                           event.setCancelled(true);
                        } // end if
                     } // end if
                  } // end if
               } // end if
               if ( resolved == false )
               {
                  adjacentBedLocation = new Location(eventBedLocation.getWorld(), eventBedLocation.getX(), eventBedLocation.getY(), eventBedLocation.getZ() + 1.0D);
                  if ( isBed(getServer().getWorld(adjacentBedLocation.getWorld().getUID()).getBlockAt(adjacentBedLocation)) == true && isOtherHalf(block, adjacentBedLocation) )
                  {
                     adjacentBedPlayerId = getBedPlayerByLocation(adjacentBedLocation);
                     if ( adjacentBedPlayerId != null ) // has someone (or this player) already claimed this bed?
                     {
                        resolved = true;
                        if ( eventPlayerId.equalsIgnoreCase(adjacentBedPlayerId) )
                        {
                           player.sendMessage("<BED> You touch your own bed. ");
                        }
                        else if ( gotStick )
                        {
                           if ( found )
                           {
                              player.sendMessage("<BED> OP touches a bed that belongs to '" + bedOwnerName + "'. ");
                           }
                           else
                           {
                              player.sendMessage("<BED> OP touches someone else's bed. ");
                           }
                        }
                        else
                        {
                           player.sendMessage("<BED> Someone else has claimed this bed. ");
                           event.setCancelled(true);
                        } // end if
                     } // end if
                  } // end if
               } // end if
               if ( resolved == false )
               {
                  adjacentBedLocation = new Location(eventBedLocation.getWorld(), eventBedLocation.getX(), eventBedLocation.getY(), eventBedLocation.getZ() - 1.0D);
                  if ( isBed(getServer().getWorld(adjacentBedLocation.getWorld().getUID()).getBlockAt(adjacentBedLocation)) == true && isOtherHalf(block, adjacentBedLocation) )
                  {
                     adjacentBedPlayerId = getBedPlayerByLocation(adjacentBedLocation);
                     if ( adjacentBedPlayerId != null ) // has someone (or this player) already claimed this bed?
                     {
                        resolved = true;
                        if ( eventPlayerId.equalsIgnoreCase(adjacentBedPlayerId) )
                        {
                           player.sendMessage("<BED> You touch your own bed. ");
                        }
                        else if ( gotStick )
                        {
                           if ( found )
                           {
                              player.sendMessage("<BED> OP touches a bed that belongs to '" + bedOwnerName + "'. ");
                           }
                           else
                           {
                              player.sendMessage("<BED> OP touches someone else's bed. ");
                           }
                        }
                        else
                        {
                           player.sendMessage("<BED> Someone else has claimed this bed. ");
                           event.setCancelled(true);
                        } // end if
                     } // end if
                  } // end if
               } // end if
               if ( resolved == false )
               {
                  // Neither half of this bed is claimed, so move this player's claim here.
                  lastBedLocation = getBedLocationByPlayer(eventPlayerId);
                  // As in playerBedEnter, the old claim is deleted before the new row is inserted,
                  // so the player ends with one claim on the touched block.
                  if (lastBedLocation != null) // has this player claimed another bed?
                  {
                     deleteBedByPlayer(eventPlayerId);
                     insertBed(eventBedLocation, eventPlayerId);
                     player.sendMessage("<BED> You release your claim on your previous bed and claim this bed. ");
                  }
                  else
                  {
                     insertBed(eventBedLocation, eventPlayerId);
                     player.sendMessage("<BED> You claim this bed. ");
                  } // end if
               } // end if
            } // end if
         } // end if
      } // end if
   } // end function
} // end class
