/*
 * Drives the in-maze tasks from a Host started in a given ExploreMode with chosen inventory
 * contents. Tests cover starting and ending a run, room tracking, attacking, looting, restocking,
 * dropping, equipping, making potions, prayers and eating. Most assert on the actions a single
 * tick() emits. Some instead query context state afterwards, such as the target object, the room
 * counters or the NpcTimers.
 */
package app.tasks;

import static app.tasks.ExploreMode.DEMI_BOSS_EXPLORE;
import static app.tasks.ExploreMode.EXTRA_FOOD_EXPLORE;
import static app.tasks.ExploreMode.FIRST_ROTATION_CREATE;
import static app.tasks.ExploreMode.FIRST_ROTATION_EXPLORE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GameObject;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.ItemSpawned;
import net.runelite.api.events.ProjectileSpawned;
import org.junit.jupiter.api.Test;

class RunTasksTest {
    private static final WorldPoint AT = Host.START;
    /**
     * Sixteen tiles east lands in the neighbouring room: the tile marker test counts an object
     * placed here in rooms[4][3], while the start tile belongs to rooms[3][3].
     */
    private static final WorldPoint EAST = AT.dx(16);

    /**
     * items holds (id, count) pairs, so its length must be even, or items[i + 1] runs past the
     * end.
     */
    private static Host in(ExploreMode mode, int... items) {
        Host h = new Host().startIn(mode);
        for (int i = 0; i < items.length; i += 2) {
            h.give(items[i], items[i + 1]);
        }
        return h;
    }

    private static boolean has(List<String> actions, String prefix) {
        return actions.stream().anyMatch(a -> a.startsWith(prefix));
    }

    /**
     * Moves the player to EAST before posting ItemSpawned, so the item is tracked from that
     * position through the event rather than placed directly.
     */
    private static Host loot(Host h, int id, WorldPoint at) {
        h.player.setWorldLocation(EAST);
        h.post(new ItemSpawned(new TileItem(id, 1, at)));
        return h;
    }

    /**
     * Pads with filler id 1 until the inventory holds 28 entries; an inventory already at 28 or
     * more is returned unchanged.
     */
    private static Host full(Host h) {
        while (h.client.getInventory().size() < 28) {
            h.give(1, 1);
        }
        return h;
    }

    /**
     * Puts the player at EAST with the given prayer points and NPC 9033 four tiles away. The tile
     * marker test shows that 9033 is recorded as DemiBoss.DRAGON.
     */
    private static Host dragonNear(int points) {
        Host h = in(FIRST_ROTATION_EXPLORE);
        h.client.setPrayerPoints(points);
        h.player.setWorldLocation(EAST);
        h.npc(9033, EAST.dx(4));
        return h;
    }

    @Test
    void enteringTheMazeStartsTheRun() {
        Host h = new Host().start();
        // Setting IN_GAUNTLET_VARBIT switches the mode to FIRST_ROTATION_EXPLORE and builds the
        // client state with its start room based at (3200, 5600, 1), with no action on that tick.
        h.client.setVarbit(NpcIdLists.IN_GAUNTLET_VARBIT, 1);
        assertEquals(List.of(), h.tick());
        assertEquals(FIRST_ROTATION_EXPLORE, h.context.getMode());
        assertEquals(new WorldPoint(3200, 5600, 1), h.context.getClientState().getStartRoom().getBase());
    }

    @Test
    void leavingTheMazeEndsTheRun() {
        Host h = in(DEMI_BOSS_EXPLORE);
        // Clearing the varbit returns the mode to OUTSIDE, drops the client state and starts the
        // wait timer.
        h.client.setVarbit(NpcIdLists.IN_GAUNTLET_VARBIT, 0);
        assertEquals(List.of(), h.tick());
        assertEquals(ExploreMode.OUTSIDE, h.context.getMode());
        assertNull(h.context.getClientState());
        assertTrue(h.get(NpcTimers.class).isWaitTimerRunning());
    }

    @Test
    void tileMarkerMarksRoomsDemiBossesAndSpots() {
        // Only the player's room, rooms[3][3], becomes discovered; the room holding the object at
        // EAST does not. NPC 9033 at dy(16) marks rooms[3][4] as DRAGON. After TileMarkerSource
        // runs, the counters are 2 and 1, one per resource object placed in each room.
        Host h = in(FIRST_ROTATION_CREATE);
        h.npc(9033, AT.dy(16));
        h.object(new GameObject(36062, AT.dx(1)));
        h.object(new GameObject(36101, AT.dx(2)));
        h.object(new GameObject(36062, EAST));
        h.tick();
        TrackedRoom[][] rooms = h.context.getClientState().getRooms();
        assertTrue(rooms[3][3].isDiscovered());
        assertFalse(rooms[4][3].isDiscovered());
        assertEquals(DemiBoss.DRAGON, rooms[3][4].getDemiBoss());
        h.get(TileMarkerSource.class).run();
        assertEquals(List.of(2, 1), List.of(rooms[3][3].getCounter(), rooms[4][3].getCounter()));
    }

    @Test
    void crystalAttackAttacksTheNearestCrystalNpc() {
        // Of 9026 at three tiles and 9027 at six, the closer one is attacked.
        Host h = in(FIRST_ROTATION_EXPLORE);
        h.npc(9027, AT.dx(6));
        h.npc(9026, AT.dx(3));
        assertTrue(has(h.tick(), "interact npc 9026 "));
    }

    @Test
    void crystalAttackRules() {
        Host h = in(FIRST_ROTATION_EXPLORE);
        h.npc(9026, AT.dx(3));
        // While the hit timer is running, here set to 2, no attack is made. In DEMI_BOSS_EXPLORE,
        // NPC 9043 is attacked instead.
        h.get(NpcTimers.class).setHitTimer(2);
        assertEquals(List.of(), h.tick());
        h = in(DEMI_BOSS_EXPLORE);
        h.npc(9043, AT.dx(3));
        assertTrue(has(h.tick(), "interact npc 9043 "));
    }

    @Test
    void crystalAttackWalksToItsRoomCentreOnlyFromOffIt() {
        // Standing on AT, no walk is issued and the current task label is not "Attacking for
        // Crystals". Once the player is moved five tiles east, the task walks to 3208 5608.
        Host h = in(FIRST_ROTATION_EXPLORE);
        h.npc(9041, AT.dy(20));
        assertFalse(has(h.tick(), "walk "));
        assertNotEquals("Attacking for Crystals", h.plugin.getManager().getCurrentTask());
        h = in(FIRST_ROTATION_EXPLORE);
        h.npc(9041, AT.dy(20));
        h.player.setWorldLocation(AT.dx(5));
        assertEquals(List.of("walk 3208 5608"), h.tick());
    }

    @Test
    void lootItemsPicksUpTrackedLoot() {
        assertTrue(has(loot(in(FIRST_ROTATION_EXPLORE), 23866, EAST.dx(2)).tick(), "interact ground 23866 "));
    }

    @Test
    void lootItemsChoosesItsTarget() {
        // Checks in order: the nearer item wins (23867 at three tiles over 23866 at five). In
        // DEMI_BOSS_EXPLORE, 23956 is taken even seven tiles away diagonally, but 23866 is skipped
        // once 23956 is held. Loot sixteen tiles north of EAST leads to a walk to 3224 5624. Loot
        // tracked from EAST is not picked up after the player moves back to AT, in either mode.
        // When full, a held 23872 is interacted with before 23867 is taken, while 23866 is still
        // picked up into a full inventory.
        Host h = loot(in(FIRST_ROTATION_EXPLORE), 23866, EAST.dx(5));
        h.post(new ItemSpawned(new TileItem(23867, 1, EAST.dy(3))));
        assertTrue(has(h.tick(), "interact ground 23867 "));
        assertTrue(has(loot(in(DEMI_BOSS_EXPLORE), 23956, EAST.dx(7).dy(7)).tick(), "interact ground 23956 "));
        assertFalse(has(loot(in(DEMI_BOSS_EXPLORE, 23956, 1), 23866, EAST.dx(7)).tick(), "interact ground"));
        assertTrue(has(loot(in(FIRST_ROTATION_EXPLORE), 23866, EAST.dy(16)).tick(), "walk 3224 5624"));
        h = loot(in(FIRST_ROTATION_EXPLORE), 23866, AT.dx(2));
        h.player.setWorldLocation(AT);
        assertFalse(has(h.tick(), "interact ground"));
        h = loot(in(EXTRA_FOOD_EXPLORE), 23872, AT.dx(2));
        h.player.setWorldLocation(AT);
        assertFalse(has(h.tick(), "interact ground"));
        h = loot(full(in(FIRST_ROTATION_EXPLORE, 23872, 1)), 23867, EAST.dx(2));
        assertTrue(has(h.tick(), "interact item 23872 "));
        assertTrue(has(loot(full(in(FIRST_ROTATION_EXPLORE)), 23866, EAST.dx(2)).tick(), "interact ground 23866 "));
    }

    @Test
    void restockGathersFromTheNearestSpotWhileShort() {
        // Of spot 36062 at two tiles and 36101 at four, the nearer is clicked and stored as the
        // context's target object.
        Host h = in(FIRST_ROTATION_EXPLORE);
        GameObject fish = h.object(new GameObject(36062, AT.dx(2)));
        h.object(new GameObject(36101, AT.dx(4)));
        assertEquals(List.of("interact object 36062 #0"), h.tick());
        assertSame(fish, h.context.getTargetObject());
    }

    @Test
    void restockTakesOnlyWhatIsShort() {
        // Twelve 23872 held skips 36062 and goes to 36101. Adding one 23871 leaves nothing short,
        // so no action is taken and the target object is cleared.
        Host h = in(FIRST_ROTATION_EXPLORE, 23872, 12);
        h.object(new GameObject(36062, AT.dx(2)));
        h.object(new GameObject(36101, AT.dx(4)));
        assertEquals(List.of("interact object 36101 #0"), h.tick());
        h = in(FIRST_ROTATION_EXPLORE, 23872, 12, 23871, 1);
        h.object(new GameObject(36062, AT.dx(2)));
        assertEquals(List.of(), h.tick());
        assertNull(h.context.getTargetObject());
    }

    @Test
    void dropItemsDropsAResourcePastItsTarget() {
        // Item 23867 is dropped only with a full inventory and at least 11 held: 10 held while
        // full, or 11 held while not full, emit nothing.
        assertEquals(List.of("interact item 23867 Drop"), full(in(FIRST_ROTATION_EXPLORE, 23867, 11)).tick());
        assertEquals(List.of(), full(in(FIRST_ROTATION_EXPLORE, 23867, 10)).tick());
        assertEquals(List.of(), in(FIRST_ROTATION_EXPLORE, 23867, 11).tick());
    }

    @Test
    void equipGearWieldsMadePiecesWhileMoving() {
        // With 23889 worn in the body slot and the player moving, the tick equips 23886. With
        // nothing worn and no movement, the same item draws no action.
        Host h = in(FIRST_ROTATION_EXPLORE, 23889, 1, 23886, 1);
        h.client.getEquipment().put(EquipmentInventorySlot.BODY, h.client.getInventory().remove(0));
        h.player.setMoving(true);
        assertTrue(has(h.tick(), "interact item 23886 "));
        assertEquals(List.of(), in(FIRST_ROTATION_EXPLORE, 23886, 1).tick());
    }

    @Test
    void makePotionUsesTheHerbOnTheFilledVial() {
        // Item 23871 is used on 23880 while moving, and doing so starts the hit timer.
        Host h = in(FIRST_ROTATION_EXPLORE, 23871, 1, 23880, 1);
        h.player.setMoving(true);
        assertEquals(List.of("use 23871 on 23880"), h.tick());
        assertTrue(h.get(NpcTimers.class).isHitTimerRunning());
    }

    @Test
    void makePotionSteps() {
        // Other steps: 23867 on 23881, and 23866 on 23865 when 23879 is also held. The same items
        // draw no action while the player is standing still.
        Host h = in(FIRST_ROTATION_EXPLORE, 23881, 1, 23867, 10);
        h.player.setMoving(true);
        assertEquals(List.of("use 23867 on 23881"), h.tick());
        h = in(FIRST_ROTATION_EXPLORE, 23879, 1, 23866, 50, 23865, 1);
        h.player.setMoving(true);
        assertEquals(List.of("use 23866 on 23865"), h.tick());
        assertEquals(List.of(), in(FIRST_ROTATION_EXPLORE, 23871, 1, 23880, 1).tick());
    }

    @Test
    void offensivePrayerIsTurnedOnWhileAttacking() {
        // While the player is interacting with a crystal NPC, ULTIMATE_STRENGTH is toggled on.
        Host h = in(FIRST_ROTATION_EXPLORE);
        h.player.setInteracting(h.npc(9026, AT.dx(3)));
        assertTrue(h.tick().contains("toggle ULTIMATE_STRENGTH"));
    }

    @Test
    void offensivePrayerWaitsForTheHitAndStopsWithTheFight() {
        Host h = in(FIRST_ROTATION_EXPLORE);
        NPC npc = h.npc(9026, AT.dx(3));
        h.player.setInteracting(npc);
        OffensivePrayerTask task = h.get(OffensivePrayerTask.class);
        // After a projectile from the target spawns, three runs return false before the fourth
        // acts. Ending the interaction then disables prayers, giving exactly these two actions in
        // order.
        task.onProjectileSpawned(new ProjectileSpawned(new Projectile(1, npc)));
        for (int i = 0; i < 3; i++) {
            assertFalse(task.run());
        }
        assertTrue(task.run());
        h.player.setInteracting(null);
        assertTrue(task.run());
        assertEquals(List.of("toggle ULTIMATE_STRENGTH", "disable prayers"), h.client.getActions());
    }

    @Test
    void prayerTaskProtectsAgainstANearbyDemiBoss() {
        // With 50 prayer points and the dragon four tiles away, PROTECT_FROM_MAGIC is toggled.
        assertTrue(dragonNear(50).tick().contains("toggle PROTECT_FROM_MAGIC"));
    }

    @Test
    void prayerTaskRules() {
        // Variants: flickMonsters flicks the prayer instead of toggling it. In
        // FIRST_ROTATION_CREATE, a held 23882 is used. The boss fight varbit suppresses protection
        // prayers. An adjacent NPC that targets the player brings PROTECT_FROM_MELEE. With no
        // threat nearby, an enabled PIETY is switched off.
        assertTrue(dragonNear(50).set("flickMonsters", true).tick().contains("flick PROTECT_FROM_MAGIC"));
        Host h = in(FIRST_ROTATION_CREATE, 23882, 1);
        assertTrue(has(h.tick(), "interact item 23882 "));
        h = dragonNear(50);
        h.client.setVarbit(NpcIdLists.BOSS_FIGHT_VARBIT, 1);
        assertFalse(has(h.tick(), "toggle PROTECT"));
        h = in(FIRST_ROTATION_EXPLORE);
        h.client.setPrayerPoints(50);
        h.player.setWorldLocation(EAST);
        h.npc(1, EAST.dx(1)).setInteracting(h.player);
        assertTrue(h.tick().contains("toggle PROTECT_FROM_MELEE"));
        h = in(FIRST_ROTATION_EXPLORE);
        h.client.setPrayerPoints(50);
        h.client.getEnabledPrayers().add(Prayer.PIETY);
        assertEquals(List.of("disable prayers"), h.tick());
    }

    @Test
    void eatsBelowTheConfiguredHitpoints() {
        // At 49 hitpoints, 23874 is eaten under the default threshold, but not when
        // eatBelowNoNados is 49, so the check is strictly below the setting.
        Host h = in(FIRST_ROTATION_EXPLORE, 23874, 1);
        h.client.getBoostedLevels().put(Skill.HITPOINTS, 49);
        assertEquals(List.of("interact item 23874 #0"), h.tick());
        h = in(FIRST_ROTATION_EXPLORE, 23874, 1).set("eatBelowNoNados", 49);
        h.client.getBoostedLevels().put(Skill.HITPOINTS, 49);
        assertEquals(List.of(), h.tick());
    }

    @Test
    void drinksAPotionWhenPrayerRunsLow() {
        // The potion is drunk at 14 prayer points but not at 15.
        assertEquals(List.of("interact item 23883 #0"), potion(14).tick());
        assertEquals(List.of(), potion(15).tick());
    }

    private static Host potion(int points) {
        Host h = in(FIRST_ROTATION_EXPLORE, 23883, 1);
        h.client.setPrayerPoints(points);
        // Stamina is marked boosted so the run-energy tasks stay idle and the potion is the only
        // action.
        h.client.setStaminaBoosted(true);
        return h;
    }
}
