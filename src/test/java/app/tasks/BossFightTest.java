package app.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.runelite.api.GroundObject;
import net.runelite.api.HeadIcon;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.Projectile;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.ProjectileSpawned;
import org.junit.jupiter.api.Test;

class BossFightTest {
    private static final WorldPoint P = Host.START;
    private Host h;
    private NPC boss;

    private Host fight() {
        h = new Host().startIn(ExploreMode.BOSS_FIGHT);
        h.client.setVarbit(NpcIdLists.BOSS_FIGHT_VARBIT, 1);
        boss = h.npc(NpcIdLists.BOSS_ID, P.dx(4));
        boss.getComposition().setRsOverheadIcons(new short[]{(short) HeadIcon.MAGIC.ordinal()});
        h.post(new NpcSpawned(boss));
        return h;
    }

    private void safe(WorldPoint... tiles) {
        for (WorldPoint t : tiles) {
            h.object(new GroundObject(36149, t));
        }
    }

    private static boolean has(List<String> actions, String prefix) {
        return actions.stream().anyMatch(a -> a.startsWith(prefix));
    }

    @Test
    void consumeSuppliesEatsAndDrinksWhenLow() {
        fight().give(23874, 1);
        h.give(23882, 1);
        List<String> actions = h.tick();
        assertTrue(has(actions, "interact item 23874 "));
        assertTrue(has(actions, "interact item 23882 "));
        assertTrue(h.get(NpcTimers.class).isStunTimerRunning());
    }

    @Test
    void hazardEscaperMovesToTheNearestSafeTile() {
        fight();
        safe(P.dx(1));
        assertTrue(h.tick().contains("destination 3209 5608"));
    }

    @Test
    void hazardEscaperMovesBeforeTheBossIsTracked() {
        h = new Host().startIn(ExploreMode.BOSS_FIGHT);
        safe(P.dx(1));
        assertTrue(h.tick().contains("destination 3209 5608"));
        h = new Host().startIn(ExploreMode.BOSS_FIGHT);
        h.npc(NpcIdLists.TORNADO_NPC_IDS.get(0), P.dx(2));
        safe(P, P.dy(1), P.dy(-1));
        assertTrue(h.tick().stream().anyMatch(a -> a.matches("destination 3208 56(07|09)")));
    }

    @Test
    void shieldTurnsOnTheOverheadPrayer() {
        assertTrue(fight().tick().contains("toggle " + Prayer.PROTECT_FROM_MISSILES));
        assertTrue(h.client.getEnabledPrayers().contains(Prayer.PROTECT_FROM_MISSILES));
    }

    @Test
    void switchWeaponWieldsTheBowAgainstAMagicOverhead() {
        fight().give(GauntletFlag.TIER_3_BOW.getItemId(), 1);
        assertTrue(h.tick().contains("interact item 23903 #0"));
    }

    @Test
    void specialAttackAttacksTheBossUnlessAlreadyOnIt() {
        assertTrue(fight().tick().contains("interact npc 9021 #0"));
        h.player.setInteracting(boss);
        assertFalse(h.get(SpecialAttackTask.class).execute());
    }

    @Test
    void idleEndsTheBossFightTick() {
        fight().tick();
        assertEquals("Idle", h.plugin.getManager().getCurrentTask());
    }

    @Test
    void shieldCountsAttacksAndTogglesEveryFourth() {
        fight().get(NpcTimers.class).setTickCount(7);
        NpcOverhead overhead = h.context.getOverhead();
        for (int i = 0; i < 3; i++) {
            h.post(new ProjectileSpawned(new Projectile(1707, h.player)));
        }
        h.post(new ProjectileSpawned(new Projectile(1, h.player)));
        assertEquals(3, overhead.getUpdateCount());
        assertEquals(Prayer.PROTECT_FROM_MISSILES, overhead.getPrayer());
        h.post(new ProjectileSpawned(new Projectile(1714, h.player)));
        assertEquals(Prayer.PROTECT_FROM_MAGIC, overhead.getPrayer());
        assertEquals(7, overhead.getValue());
    }

    @Test
    void safeTileSearchTakesTheNearestRingInTheRoomAwayFromTheBoss() {
        HazardEscaper e = fight().get(HazardEscaper.class);
        assertNull(e.findNearbySafeTile(P));
        safe(P.dx(6), P.dx(4));
        assertNull(e.findNearbySafeTile(P));
        safe(P.dx(3), P.dx(-2).dy(2));
        assertEquals(P.dx(-2).dy(2), e.findNearbySafeTile(P));
        assertTrue(e.isSafeTile(P.dx(3)));
        assertFalse(e.isSafeTile(P.dx(4)));
        assertFalse(e.isSafeTile(P.dx(6)));
        assertNull(e.findNearbySafeTile(null));
    }

    @Test
    void pathIsSafeOnlyOnListedTilesOutsideTheBoss() {
        HazardEscaper e = fight().get(HazardEscaper.class);
        List<WorldPoint> path = e.buildPath(P.dx(-3), P.dx(1).dy(1));
        assertEquals(List.of(P.dx(-3), P.dx(-2), P.dx(-1), P, P.dx(1).dy(1)), path);
        safe(P.dx(-3), P.dx(-2), P.dx(-1), P, P.dx(1).dy(1), P.dx(1), P.dx(2), P.dx(3), P.dx(4));
        assertTrue(e.isPathSafe(path));
        assertFalse(e.isPathSafe(e.buildPath(P.dx(-4), P)));
        assertFalse(e.isPathSafe(e.buildPath(P.dx(4), P)));
    }
}
