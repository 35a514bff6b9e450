package app.tasks;

import static app.tasks.GauntletFlag.TIER_1_BODY;
import static app.tasks.GauntletFlag.TIER_3_BOW;
import static app.tasks.GauntletFlag.TIER_3_STAFF;
import static app.tasks.GauntletResource.CRYSTAL_ORB;
import static app.tasks.GauntletResource.CRYSTAL_SHARD;
import static app.tasks.GauntletResource.FISH;
import static app.tasks.GauntletResource.HERB;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.HeadIcon;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Point;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import org.junit.jupiter.api.Test;

class ModelTest {
    private static final WorldPoint P = Host.START;
    private final Host h = new Host();
    private final TaskContext c = h.context;
    private final ClientState s = new ClientState(P.dx(5).dy(-3));
    private final TrackedRoom[][] r = s.getRooms();

    private static Room room(int x, int y) {
        return new Room(new WorldPoint(0, 0, 0), new Point(x, y));
    }

    private void mode(ExploreMode m) {
        c.setMode(m);
    }

    @Test
    void walkToFollowsTheShortestRoomPath() {
        c.setClientState(s);
        assertTrue(c.walkTo(r[5][3], P));
        assertEquals(List.of(r[3][3], r[4][3], r[5][3]), c.getPath());
        assertSame(r[5][3], c.getTargetRoom());
        assertEquals("walk 3224 5608", h.client.getActions().get(0));
        assertTrue(c.isRunning());
        h.player.setWorldLocation(r[5][3].getFarCorner());
        assertFalse(c.isRunning());
        assertTrue(c.walkTo(r[0][6], P));
        assertEquals(7, c.getPath().size());
        assertFalse(c.walkTo(r[3][3], P.dx(-100)));
        assertNull(c.getPath());
        assertFalse(c.isRunning());
    }

    @Test
    void countsTakeStacks() {
        h.give(23866, 5);
        h.give(23824, 7);
        h.give(23872, 3);
        h.give(23874, 15);
        Map<GauntletResource, Integer> counts = c.getResourceCounts();
        assertEquals(12, counts.get(CRYSTAL_SHARD));
        assertEquals(3, counts.get(FISH));
        assertEquals(0, counts.get(HERB));
        assertEquals(18, c.getFishLimit());
        assertTrue(c.hasEnoughSupplies());
        h.set("fishGoalDeviation", 1);
        assertFalse(c.hasEnoughSupplies());
    }

    @Test
    void demiBossAndLootFollowTheDropsStillNeeded() {
        assertEquals(DemiBoss.DRAGON, c.getDemiBoss());
        assertTrue(c.isPriorityLoot(23956) && c.isLootable(23956));
        assertFalse(c.isPriorityLoot(23957));
        assertTrue(c.isLootable(23866));
        assertFalse(c.isLootable(995));
        h.give(23866, 40);
        assertFalse(c.isLootable(23866));
        Item orb = h.give(CRYSTAL_ORB.getItemId(), 1);
        h.set("makeT3Offhand", true);
        assertEquals(DemiBoss.DRAGON, c.getDemiBoss());
        h.client.getInventory().remove(orb);
        h.client.getEquipment().put(EquipmentInventorySlot.WEAPON, new Item(TIER_3_STAFF.getItemId(), 1));
        assertEquals(DemiBoss.DARK_BEAST, c.getDemiBoss());
        assertTrue(c.isPriorityLoot(23957));
        h.give(23957, 1);
        assertNull(c.getDemiBoss());
    }

    @Test
    void requiredCountsAndPendingTargetsPerMode() {
        mode(ExploreMode.FIRST_ROTATION_EXPLORE);
        assertEquals(Map.of(CRYSTAL_SHARD, 40, HERB, 1), c.getRequiredCounts());
        mode(ExploreMode.DEMI_BOSS_EXPLORE);
        assertEquals(Map.of(CRYSTAL_SHARD, 40, CRYSTAL_ORB, 1), c.getRequiredCounts());
        mode(ExploreMode.PREPARE_BOSS_FIGHT);
        assertEquals(Map.of(CRYSTAL_SHARD, 40, FISH, 12), c.getRequiredCounts());
        assertEquals(List.of(TIER_3_STAFF), c.getPendingTargets());
        h.set("makeT3Offhand", true);
        assertEquals(List.of(TIER_3_STAFF, TIER_3_BOW), c.getPendingTargets());
        h.give(TIER_3_STAFF.getItemId(), 1);
        assertEquals(List.of(TIER_3_BOW), c.getPendingTargets());
        mode(ExploreMode.EXTRA_FOOD_EXPLORE);
        assertEquals(Map.of(FISH, 12), c.getRequiredCounts());
        mode(ExploreMode.AFK);
        assertEquals(Map.of(), c.getRequiredCounts());
        assertEquals(List.of(), c.getPendingTargets());
        mode(ExploreMode.CREATING_T3_STAFF);
        assertEquals(List.of(), c.getPendingTargets());
        mode(ExploreMode.FIRST_ROTATION_CREATE);
        h.give(TIER_1_BODY.getItemId(), 1);
        assertEquals(4, c.getPendingTargets().size());
        assertFalse(c.getPendingTargets().contains(TIER_1_BODY));
    }

    @Test
    void bossOverheadFoundOnSpawnAndDroppedOnDespawn() {
        h.start();
        NPC other = h.npc(9033, P);
        NPC boss = h.npc(NpcIdLists.SECOND_BOSS_ID, P);
        h.post(new NpcSpawned(other));
        assertNull(c.getOverhead());
        h.post(new NpcSpawned(boss));
        assertSame(boss, c.getOverhead().getNpc());
        h.post(new NpcDespawned(other));
        assertSame(boss, c.getOverhead().getNpc());
        h.post(new NpcDespawned(boss));
        assertNull(c.getOverhead());
    }

    @Test
    void clientStateGridAroundTheStartRoom() {
        assertEquals(new Point(3, 3), s.getStartRoom().getIndices());
        assertEquals(new WorldPoint(3200, 5600, 1), s.getStartRoom().getBase());
        assertSame(r[4][2], s.getRoom(P.dx(16).dy(-9)));
        assertSame(r[0][6], s.getRoom(new WorldPoint(3152, 5663, 1)));
        assertNull(s.getRoom(P.dx(-57)));
        assertEquals(List.of(r[2][3], r[3][2], r[3][4], r[4][3]), s.getAdjacentRooms(s.getStartRoom()));
        assertEquals(List.of(r[0][1], r[1][0]), s.getAdjacentRooms(r[0][0]));
        assertEquals(new WorldPoint(3200, 5600, 1), s.normalize(new WorldPoint(3215, 5611, 1)));
        assertEquals(4, s.getPendingRooms().size());
        r[2][3].setDiscovered(true);
        assertEquals(List.of(r[3][2], r[3][4], r[4][3]), s.getPendingRooms());
    }

    @Test
    void roomCorridorsAdjacencyAndTiles() {
        for (int[] xy : new int[][]{{0, 3}, {0, 2}, {6, 4}, {3, 0}, {2, 6}, {4, 0}}) {
            assertTrue(room(xy[0], xy[1]).isCorridor());
        }
        for (int[] xy : new int[][]{{3, 3}, {0, 0}, {0, 5}, {1, 6}, {6, 1}, {5, 0}}) {
            assertFalse(room(xy[0], xy[1]).isCorridor());
        }
        Room mid = room(3, 3);
        assertTrue(mid.isAdjacentTo(room(3, 4)) && mid.isAdjacentTo(room(2, 3)));
        assertFalse(mid.isAdjacentTo(room(4, 4)) || mid.isAdjacentTo(mid) || mid.isAdjacentTo(room(3, 5)));
        Room start = s.getStartRoom();
        assertTrue(start.containsPoint(new WorldPoint(3200, 5600, 1)) && start.containsPoint(new WorldPoint(3215, 5615, 1)));
        assertFalse(start.containsPoint(new WorldPoint(3216, 5608, 1)) || start.containsPoint(new WorldPoint(3199, 5608, 1)));
    }

    @Test
    void timersCountDownOnlyWhileStarted() {
        NpcTimers t = h.get(NpcTimers.class);
        t.applyStun(2);
        h.post(new GameTick());
        assertTrue(t.isStunTimerRunning() && t.isWaitTimerRunning() && t.isAnimTimerRunning());
        assertEquals(0, t.getTickCount());
        t.start();
        t.setHitTimer(3);
        h.post(new GameTick());
        assertTrue(t.isStunTimerRunning() && t.isWaitTimerRunning());
        h.post(new GameTick());
        assertFalse(t.isStunTimerRunning() || t.isWaitTimerRunning() || t.isAnimTimerRunning() || t.isFreezeTimerRunning());
        assertTrue(t.isHitTimerRunning());
        assertEquals(2, t.getTickCount());
        t.resetStunTimers();
        t.setHitTimer(-1);
        assertFalse(t.isHitTimerRunning());
        for (int i = 0; i < 3; i++) {
            h.post(new GameTick());
        }
        assertTrue(t.isStunTimerRunning());
        assertFalse(t.isAnimTimerRunning());
        t.reset();
        assertTrue(t.isWaitTimerRunning() && t.isFreezeTimerRunning() && t.isAnimTimerRunning());
        t.stop();
        h.post(new GameTick());
        assertEquals(0, t.getTickCount());
        assertTrue(t.isStunTimerRunning());
    }

    @Test
    void trackedNpcTimerExpires() {
        NpcTimers t = h.get(NpcTimers.class);
        NPC npc = h.npc(9025, P);
        h.start().post(new NpcSpawned(npc));
        assertEquals(21, t.getTimer(npc));
        for (int i = 0; i < 21; i++) {
            t.onGameTick(new GameTick());
        }
        assertEquals(0, t.getTimer(npc));
    }

    @Test
    void overheadTogglesPrayerAndCountsValues() {
        NPC npc = h.npc(NpcIdLists.BOSS_ID, P);
        NpcOverhead o = new NpcOverhead(npc);
        assertEquals(Prayer.PROTECT_FROM_MISSILES, o.getPrayer());
        o.togglePrayer();
        assertEquals(Prayer.PROTECT_FROM_MAGIC, o.getPrayer());
        o.togglePrayer();
        assertEquals(Prayer.PROTECT_FROM_MISSILES, o.getPrayer());
        o.setValue(5);
        o.setValue(9);
        assertEquals(2, o.getUpdateCount());
        assertEquals(9, o.getValue());
        npc.getComposition().setRsOverheadIcons(new short[]{(short) HeadIcon.RANGED.ordinal()});
        assertEquals(HeadIcon.RANGED, o.getOverheadIcon());
        npc.getComposition().setRsOverheadIcons(null);
        assertEquals(HeadIcon.RANGED, o.getOverheadIcon());
    }
}
