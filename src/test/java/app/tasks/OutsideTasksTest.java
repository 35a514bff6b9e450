/*
 * Exercises the tasks that run outside the maze through the Host harness. Each test builds a
 * started Host, adds objects, items, players or worlds, then either calls tick() to collect the
 * action strings the active tasks emit or runs one task from get() to check its boolean result.
 * The helpers stack: out() starts a Host at Host.START, gate() adds the entrance object, exit()
 * adds the lobby state and its exit object, and hopper() builds a set of worlds with another
 * player nearby. Settings are changed with set(name, value) before the first tick, because the
 * tasks read them when they run.
 */
package app.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.runelite.api.ChatMessageType;
import net.runelite.api.GameState;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.World;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.widgets.WidgetInfo;
import org.junit.jupiter.api.Test;

class OutsideTasksTest {
    /**
     * Shared anchor tile; every object, NPC and player position below is an offset from it through
     * dx or dy.
     */
    private static final WorldPoint AT = Host.START;

    private static Host out() {
        return new Host().start();
    }

    /**
     * Puts the entrance object two tiles east of the player, which is the object the start task
     * clicks.
     */
    private static Host gate(Host h) {
        h.object(new TileObject(NpcIdLists.ENTRANCE_OBJECT_ID, AT.dx(2)));
        return h;
    }

    /**
     * Adds n stacks of filler item id 1, one inventory slot each, to push the inventory count past
     * thresholds such as 18, 19 or 25.
     */
    private static void fill(Host h, int n) {
        for (int i = 0; i < n; i++) {
            h.give(1, 1);
        }
    }

    /**
     * True only when at least one action was emitted and the first one starts with prefix, so an
     * empty tick counts as false instead of throwing on get(0).
     */
    private static boolean first(List<String> actions, String prefix) {
        return !actions.isEmpty() && actions.get(0).startsWith(prefix);
    }

    /**
     * Sets LOBBY_VARBIT to 1 and puts the lobby exit object three tiles east, the state in which a
     * tick interacts with that exit.
     */
    private static Host exit(Host h) {
        h.client.setVarbit(NpcIdLists.LOBBY_VARBIT, 1);
        h.object(new TileObject(NpcIdLists.LOBBY_EXIT_OBJECT_ID, AT.dx(3)));
        return h;
    }

    /**
     * Worlds 301, 302 and 303 are members worlds, 303 has location 1 instead of the default, and
     * 304 is left at its defaults. From 301, only 302 matches on both members flag and location,
     * so it is the one hop target the hop test expects. The extra player named "other" standing on
     * AT keeps the area from being empty, which matters under hopUntilEmpty.
     */
    private static Host hopper() {
        Host h = out().set("hopUntilEmpty", true);
        h.client.setVarbit(NpcIdLists.LOBBY_VARBIT, 1);
        h.client.getPlayers().add(new Player("other", AT));
        World here = new World(301);
        World next = new World(302);
        World far = new World(303);
        here.setMembers(true);
        next.setMembers(true);
        far.setMembers(true);
        far.setLocation(1);
        h.client.getWorlds().addAll(List.of(here, next, far, new World(304)));
        h.client.setCurrentWorld(here);
        return h;
    }

    @Test
    void startTaskUsesDialogAndEntrance() {
        // The dialog option index in the action changes with corruptedMode: #0 by default, #1 when
        // it is set.
        assertEquals(List.of("interact object 37340 #0"), gate(out()).tick());
        assertEquals(List.of("interact object 37340 #1"), gate(out().set("corruptedMode", true)).tick());
        Host h = gate(out());
        // Once any dialog option is on screen, the tick chooses an option instead of clicking the
        // entrance. A continue prompt likewise replaces the click with a single "continue".
        h.client.getDialogOptions().add("");
        assertTrue(first(h.tick(), "choose "));
        h = gate(out());
        h.client.setCanContinue(true);
        assertEquals(List.of("continue"), h.tick());
    }

    @Test
    void startTaskWaitsAfterAnAttemptOnlyWhenAsked() {
        // The first run acts, the next ten return false, and the twelfth returns true again. With
        // waitAfterAttempt on, that twelfth run adds no second action, so one action is recorded
        // in total; with it off the entrance is clicked again, so two are recorded.
        for (boolean wait : new boolean[]{true, false}) {
            Host h = gate(out().set("waitAfterAttempt", wait));
            GauntletStartTask task = h.get(GauntletStartTask.class);
            assertTrue(task.run());
            for (int i = 0; i < 10; i++) {
                assertFalse(task.run());
            }
            assertTrue(task.run());
            assertEquals(wait ? 1 : 2, h.client.getActions().size());
        }
    }

    @Test
    void startTaskAlchingCheckStopsAtTheHiddenSeparator() {
        Host h = gate(out().set("alching", "23866"));
        h.client.setCanCast(true);
        h.give(23866, 1);
        assertThrows(NullPointerException.class, h.get(GauntletStartTask.class)::run);
    }

    @Test
    void lootingDropsListedItemsAndLeavesByTheExit() {
        // The "dropping" setting lists item id 7, so a held item 7 is dropped through an item
        // interaction before anything else.
        Host h = out().set("dropping", "7");
        h.give(7, 1);
        assertTrue(first(h.tick(), "interact item 7 "));
        // With the lobby state from exit(), the first action of the tick is clicking the exit
        // object.
        assertTrue(first(exit(out()).tick(), "interact object 37341 "));
    }

    @Test
    void lootingRules() {
        // Cases where the tick emits no action: 25 filler items in the inventory, or the player
        // still moving.
        Host h = exit(out());
        fill(h, 25);
        assertEquals(List.of(), h.tick());
        h = exit(out());
        h.player.setMoving(true);
        assertEquals(List.of(), h.tick());
        // With hopUntilEmpty on and another player present, LootingTask.run returns false.
        h = exit(out().set("hopUntilEmpty", true));
        h.client.getPlayers().add(new Player("other", AT));
        assertFalse(h.get(LootingTask.class).run());
        h = gate(out().set("alching", "23866"));
        h.client.setCanCast(true);
        h.give(23866, 1);
        assertThrows(NullPointerException.class, h.get(LootingTask.class)::run);
    }

    @Test
    void depositEmptiesTheInventory() {
        // With the deposit box already open, one tick deposits everything and then closes the box,
        // in that order, and the inventory ends up empty.
        Host h = out().set("deposit", true);
        fill(h, 2);
        h.client.setDepositBoxOpen(true);
        assertEquals(List.of("deposit inventory", "close deposit box"), h.tick());
        assertTrue(h.client.getInventory().isEmpty());
    }

    @Test
    void depositUsesTheBoxOnlyWhenAlmostFull() {
        // The deposit box object is used at 19 items but not at 18, so 19 is the lowest count that
        // triggers it.
        Host h = out().set("deposit", true);
        fill(h, 19);
        h.object(new TileObject(36086, AT.dx(2)));
        assertEquals(List.of("interact object 36086 #0"), h.tick());
        h = out().set("deposit", true);
        fill(h, 18);
        h.object(new TileObject(36086, AT.dx(2)));
        assertEquals(List.of(), h.tick());
    }

    @Test
    void chatHandlerStopsAtItsFirstHiddenString() {
        Host h = out().set("messagesAfterChat", "hi:hello");
        ChatTask task = h.get(ChatTask.class);
        ChatMessage hi = new ChatMessage(ChatMessageType.PUBLICCHAT, "hi");
        task.onChatMessage(hi);
        h.set("enableChatting", true);
        assertThrows(NullPointerException.class, () -> task.onChatMessage(hi));
    }

    @Test
    void worldHopMovesToAnotherMembersWorldOfTheSameLocation() {
        // With the hopper open, the only matching world from hopper(), 302, is chosen.
        Host h = hopper();
        h.client.setHopperOpen(true);
        assertEquals(List.of("hop 302"), h.tick());
    }

    @Test
    void worldHopRules() {
        // Without the hopper open, the first step is opening it.
        assertEquals(List.of("open hopper"), hopper().tick());
        Host h = hopper();
        h.client.setHopperOpen(true);
        WorldHopTask task = h.get(WorldHopTask.class);
        // A hop resets the plugin's kill count from 3 to 0, and a second run right after returns
        // false. On the login screen run also returns false.
        h.plugin.setTotalKills(3);
        assertTrue(task.run());
        assertFalse(task.run());
        assertEquals(0, h.plugin.getTotalKills());
        h.client.setGameState(GameState.LOGIN_SCREEN);
        assertFalse(task.run());
        // Alone on the world with hopAfterKills 2 reached by 2 kills, delayHopIfEmpty makes run
        // return false. Clearing that flag lets the hop start, and the first step is opening the
        // hopper.
        Host alone = hopper().set("hopUntilEmpty", false).set("hopAfterKills", 2).set("delayHopIfEmpty", true);
        alone.client.getPlayers().removeIf(p -> p != alone.player);
        alone.plugin.setTotalKills(2);
        task = alone.get(WorldHopTask.class);
        assertFalse(task.run());
        alone.set("delayHopIfEmpty", false);
        assertTrue(task.run());
        assertEquals(List.of("open hopper"), alone.client.getActions());
        h = hopper();
        h.client.setHopperOpen(true);
        World total = new World(305);
        total.setMembers(true);
        total.setSkillTotal(true);
        total.setActivity("1500 total");
        h.client.getWorlds().add(total);
        assertThrows(NumberFormatException.class, h.get(WorldHopTask.class)::run);
    }

    @Test
    void petPickupStopsAtItsHiddenAction() {
        Host h = gate(out());
        NPC pet = h.npc(1, AT.dx(1));
        pet.setInteracting(h.player);
        pet.setActions(List.of("x"));
        assertEquals(List.of(), h.tick());
        PetPickupTask task = h.get(PetPickupTask.class);
        assertThrows(NullPointerException.class, task::run);
        // On the login screen PetPickupTask.run returns false.
        h.client.setGameState(GameState.LOGIN_SCREEN);
        assertFalse(task.run());
    }

    @Test
    void prayersAreTurnedOffOutside() {
        Host h = gate(out());
        // Outside the maze, any enabled prayer, here PIETY, is switched off with a single "disable
        // prayers" action.
        h.client.getEnabledPrayers().add(Prayer.PIETY);
        assertEquals(List.of("disable prayers"), h.tick());
    }

    @Test
    void runIsEnabledWithEnoughEnergy() {
        Host h = out();
        // Run is switched on at 16 energy; runEnableRules shows that 15 is not enough, so the
        // cut-off lies between the two.
        h.client.setRunEnergy(16);
        assertEquals(List.of("run on"), h.tick());
        assertTrue(h.client.isRunEnabled());
    }

    @Test
    void runEnableRules() {
        Host h = out();
        h.client.setRunEnergy(15);
        assertEquals(List.of(), h.tick());
        h = out();
        h.client.setRunEnergy(50);
        // Without the run orb widget visible, nothing happens even at 50 energy.
        h.client.getVisibleWidgets().remove(WidgetInfo.MINIMAP_TOGGLE_RUN_ORB);
        assertEquals(List.of(), h.tick());
        h = out();
        // At 10 energy with 50 prayer points and item 23882 held, the tick uses 23882. Once
        // stamina is already boosted, the same setup emits nothing.
        h.client.setRunEnergy(10);
        h.client.setPrayerPoints(50);
        h.give(23882, 1);
        assertTrue(first(h.tick(), "interact item 23882 "));
        h = out();
        h.client.setRunEnergy(10);
        h.client.setStaminaBoosted(true);
        h.client.setPrayerPoints(50);
        h.give(23882, 1);
        assertEquals(List.of(), h.tick());
    }

    @Test
    void walksToARandomTileWhileWaitingAfterAttempts() {
        // The walk target is read back from the client's destination and must fall inside the box
        // x 3027 to 3037, y 6124 to 6125. If the player is already moving toward a destination, no
        // new walk is issued.
        Host h = gate(out().set("waitAfterAttempt", true));
        List<String> actions = h.tick();
        WorldPoint to = h.client.getDestination();
        assertEquals(List.of("walk " + to.getX() + " " + to.getY()), actions);
        assertTrue(to.getX() >= 3027 && to.getX() <= 3037 && to.getY() >= 6124 && to.getY() <= 6125, to::toString);
        h = out().set("waitAfterAttempt", true);
        h.player.setMoving(true);
        h.client.setDestination(AT.dx(9));
        assertEquals(List.of(), h.tick());
    }
}
