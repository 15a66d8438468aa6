/*
 * Runs the plug-in end to end inside this project's Server. Each test deletes BedClaim.db, sends
 * standard output into a buffer and loads a fresh server, so it starts with no claims. Player
 * prints its messages and particle sightings, so told() reads them back. Events go through the
 * PluginManager, and a test reads whether the plug-in cancelled them. Claims are checked by
 * querying the SQLite file directly over JDBC, and calling load() again swaps the server, worlds
 * and players but keeps the file, which simulates a restart.
 */
package FenbeNo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Loads the plug-in into the stand-in server as its console does, in a fresh BedClaim.db under
 * target/, and drives it through events, commands and the clock.
 */
class MyPluginTest
{
   /**
    * Collects everything printed once start redirects standard output; told() drains it between
    * assertions.
    */
   private final ByteArrayOutputStream out = new ByteArrayOutputStream();
   /**
    * Kept so stop can put the real standard output back after each test.
    */
   private final PrintStream stdout = System.out;
   private Server server;
   private World world;
   private Player alice;
   private Player bob;


   @BeforeEach
   void start() throws Exception
   {
      // Deleted before load, because enabling the plug-in works on this file; a leftover would
      // carry claims and tables from an earlier test.
      Files.deleteIfExists(Path.of("BedClaim.db"));
      System.setOut(new PrintStream(out, true));
      load();
   }


   @AfterEach
   void stop()
   {
      System.setOut(stdout);
   }


   /** A server as after a restart: the plug-in, a world with a bed at x 10 and 11, z -3, and two players online. */
   private void load() throws Exception
   {
      // A new Server forgets worlds, blocks and players, so a second call is a restart; a player's
      // id is made from the name, so alice still owns her stored claim.
      server = new Server();
      server.loadPlugin();
      // EAST puts the foot at x 10 and the head one step east at x 11, both at y 64, z -3.
      world = bed(server.createWorld("world"), 10);
      alice = server.join("alice");
      bob = server.join("bob");
   }


   private World bed(World in, int x)
   {
      in.getBlockAt(x, 64, -3).placeBed(Material.RED_BED, BlockFace.EAST);
      return(in);
   }


   private boolean cancelled(Event event) throws Exception
   {
      // Handlers run before this returns, so isCancelled reads their verdict on the fresh event.
      server.getPluginManager().callEvent(event);
      return(event.isCancelled());
   }


   private boolean sleep(Player player, World in, int x) throws Exception
   {
      return(cancelled(new PlayerBedEnterEvent(player, in.getBlockAt(x, 64, -3))));
   }


   private boolean click(Player player, int x) throws Exception
   {
      return(cancelled(new PlayerInteractEvent(player, world.getBlockAt(x, 64, -3))));
   }


   private boolean breaks(Player player, int x) throws Exception
   {
      return(cancelled(new BlockBreakEvent(world.getBlockAt(x, 64, -3), player)));
   }


   private void bedCommand(CommandSender sender)
   {
      // False would mean the label is not declared in plugin.yml or onCommand did not handle it.
      assertTrue(server.dispatchCommand(sender, "bed"));
   }


   /** What was printed since the last call. */
   private String told()
   {
      String text = out.toString();
      // A bare told() throws away earlier output, as onlyAnOpWithTheDebugStickGetsPast does.
      out.reset();
      return(text);
   }


   private List<String> rows(String sql) throws Exception
   {
      List<String> rows = new ArrayList<>();
      try (Connection connection = DriverManager.getConnection("jdbc:sqlite:BedClaim.db"); ResultSet data = connection.createStatement().executeQuery(sql))
      {
         while (data.next())
         {
            String row = data.getString(1);
            for (int column = 2; column <= data.getMetaData().getColumnCount(); column++)
            {
               // Columns are joined by single spaces, for example world 10 64 -3.
               row += " " + data.getString(column);
            }
            rows.add(row);
         }
      }
      return(rows);
   }


   private List<String> claims() throws Exception
   {
      return(rows("select world, locx, locy, locz from bed"));
   }


   @Test
   void enableCreatesTheBedTable() throws Exception
   {
      assertEquals(List.of("bed"), rows("select name from sqlite_master where type='table'"));
   }


   @Test
   void sleepingClaimsAnUnclaimedBed() throws Exception
   {
      assertFalse(sleep(alice, world, 10));
      assertTrue(told().contains("alice: <BED> You claim this bed. \n"));
      assertEquals(List.of("world 10 64 -3"), claims());
      // This bed faces WEST from (10, 64, -4), so its head is at x 9; it lies beside alice's bed
      // without sharing a block, and bob may still claim it.
      world.getBlockAt(10, 64, -4).placeBed(Material.RED_BED, BlockFace.WEST);
      assertFalse(cancelled(new PlayerBedEnterEvent(bob, world.getBlockAt(10, 64, -4))));
      assertTrue(told().contains("bob: <BED> You claim this bed. \n"));
   }


   @Test
   void clickingClaimsAnUnclaimedBedAndTellsTheOwner() throws Exception
   {
      assertFalse(click(alice, 10));
      assertTrue(told().contains("alice: <BED> You claim this bed. \n"));
      assertEquals(List.of("world 10 64 -3"), claims());
      assertFalse(click(alice, 10));
      assertTrue(told().contains("alice: <BED> You touch your own bed. \n"));
   }


   @Test
   void breakingYourOwnBedReleasesTheClaim() throws Exception
   {
      sleep(alice, world, 10);
      assertFalse(breaks(alice, 10));
      assertTrue(told().contains("alice: <BED> You destroy your own bed. \n"));
      assertEquals(List.of(), claims());
   }


   @Test
   void bedCommandTellsWhereAndShowsSixtyBurstsOfSparks() throws Exception
   {
      sleep(alice, world, 10);
      bedCommand(alice);
      assertTrue(told().contains("alice: <BED> Your bed is in world 'world' at location (10, -3). \n"));
      // Each sighting is printed at the foot block's corner plus 0.5, 1.5 and 0.5.
      server.getScheduler().tick(600);
      // With limit -1, split keeps a trailing empty piece, so the number of pieces minus one
      // counts every match, including one at the very end.
      assertEquals(60, told().split("alice sees FIREWORKS_SPARK at world \\(10.5, 65.5, -2.5\\)\n", -1).length - 1);
      server.getScheduler().tick(100);
      // A further 100 ticks print nothing, so the sparks stopped within the first 600.
      assertEquals("", told());
   }


   @Test
   void someoneElsesClaimedBedIsRefused() throws Exception
   {
      sleep(alice, world, 10);
      assertTrue(sleep(bob, world, 10));
      assertTrue(click(bob, 10));
      assertTrue(breaks(bob, 10));
      assertEquals(3, told().split("bob: <BED> Someone else has claimed this bed. \n", -1).length - 1);
      assertEquals(List.of("world 10 64 -3"), claims());
   }


   @Test
   void onlyAnOpWithTheDebugStickGetsPast() throws Exception
   {
      sleep(alice, world, 10);
      bob.setOp(true);
      // Being op alone is not enough; the debug stick must also be held.
      assertTrue(sleep(bob, world, 10));
      bob.getInventory().setItemInOffHand(new ItemStack(Material.DEBUG_STICK));
      told();
      assertFalse(sleep(bob, world, 10));
      assertFalse(click(bob, 10));
      assertFalse(breaks(bob, 10));
      assertEquals("bob: <BED> OP sleeps in someone else's bed. \n" +
         "bob: <BED> OP touches a bed that belongs to 'alice'. \n" +
         "bob: <BED> OP destroys someone else's bed. \n", told());
      // The op's break of alice's bed also removes her claim.
      assertEquals(List.of(), claims());
   }


   @Test
   void aClaimOnTheOtherHalfCounts() throws Exception
   {
      sleep(alice, world, 10);
      // Sleeping in the head half at x 11 counts as her bed, so the claim covers both halves, and
      // breaking the head releases it.
      assertFalse(sleep(alice, world, 11));
      assertTrue(told().contains("alice: <BED> You sleep in your own bed. \n"));
      assertTrue(sleep(bob, world, 11));
      assertFalse(breaks(alice, 11));
      assertEquals(List.of(), claims());
   }


   @Test
   void aSecondBedMovesTheClaim() throws Exception
   {
      bed(world, 20);
      sleep(alice, world, 10);
      sleep(alice, world, 20);
      assertTrue(told().contains("alice: <BED> You release your claim on your previous bed and claim this bed. \n"));
      // Only the new row remains, so the old claim is replaced rather than kept beside it.
      assertEquals(List.of("world 20 64 -3"), claims());
   }


   @Test
   void aWorldNameWithSpacesAndPunctuationKeepsItsClaim() throws Exception
   {
      // The world name holds a quote, a comma, brackets, a percent sign and a question mark.
      World odd = bed(server.createWorld("alice's world (2), 50%-done?"), 10);
      sleep(alice, odd, 10);
      assertTrue(sleep(bob, odd, 10));
      bedCommand(alice);
      assertTrue(told().contains("alice: <BED> Your bed is in world 'alice's world (2), 50%-done?' at location (10, -3). \n"));
   }


   @Test
   void theConsoleIsToldTheCommandIsForPlayers() throws Exception
   {
      bedCommand(server.getConsoleSender());
      // Equality, not contains: the console gets this one line only, and the command still counts
      // as handled.
      assertEquals("console: [BedClaim] This command can only be issued by a player in the game. \n", told());
   }


   @Test
   void anOpWithAStickListsEveryClaim() throws Exception
   {
      bob.setOp(true);
      bob.getInventory().setItemInMainHand(new ItemStack(Material.STICK));
      bedCommand(bob);
      // With op and a plain stick in the main hand, /bed lists claims, or says there are none.
      assertTrue(told().contains("bob: <BED> No beds have been claimed. \n"));
      sleep(alice, world, 10);
      bedCommand(bob);
      String text = told();
      assertTrue(text.contains("bob: <BED> Player 'alice' claimed a bed at location (10, -3). \n"));
      assertFalse(text.contains("No beds"));
   }


   @Test
   void aClaimSurvivesLoadingThePluginAgain() throws Exception
   {
      sleep(alice, world, 10);
      // The stored world column holds the name, as claims() shows 'world', so the claim still
      // matches although the new World has a new random UID.
      load();
      bedCommand(alice);
      assertTrue(told().contains("alice: <BED> Your bed is in world 'world' at location (10, -3). \n"));
   }
}
