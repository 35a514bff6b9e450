package app.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.runelite.api.GameObject;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;

class ExploreTasksTest {
    private static final int RETURN_ITEM = 23904;

    private static Host in(ExploreMode mode) {
        return new Host().startIn(mode);
    }

    private static void hp(Host h, int level) {
        h.client.getBoostedLevels().put(Skill.HITPOINTS, level);
    }

    private static boolean has(List<String> actions, String prefix) {
        return actions.stream().anyMatch(a -> a.startsWith(prefix));
    }

    @Test
    void exploreFurtherWalksToNearestUndiscoveredRoom() {
        Host h = in(ExploreMode.EXTRA_FOOD_EXPLORE);
        assertEquals(List.of("walk 3192 5608"), h.tick());
        assertSame(h.context.getClientState().getRooms()[2][3], h.context.getTargetRoom());
    }

    @Test
    void exploreFurtherMovesOnWhenAllRoomsAreDiscovered() {
        Host h = in(ExploreMode.EXTRA_FOOD_EXPLORE);
        h.context.getClientState().findRooms(r -> true).forEach(r -> r.setDiscovered(true));
        assertEquals(List.of(), h.tick());
        assertEquals(ExploreMode.PREPARE_BOSS_FIGHT, h.context.getMode());
    }

    @Test
    void exploreFurtherUsesTheReturnItemWhenHomeIsMuchCloser() {
        Host h = in(ExploreMode.EXTRA_FOOD_EXPLORE);
        h.player.setWorldLocation(Host.START.dx(48).dy(48));
        h.give(RETURN_ITEM, 1);
        List<String> actions = h.tick();
        assertEquals(1, actions.size());
        assertTrue(actions.get(0).startsWith("interact item " + RETURN_ITEM + " "));
    }

    @Test
    void pathToDemibossWalksTowardTheRoomOfTheNeededDemiboss() {
        Host h = in(ExploreMode.DEMI_BOSS_EXPLORE);
        h.player.setAnimation(1);
        h.context.getClientState().getRooms()[3][5].setDemiBoss(DemiBoss.DRAGON);
        assertEquals(List.of("walk 3208 5624"), h.tick());
    }

    @Test
    void attackDemibossAttacksTheNearbyDemiboss() {
        Host h = in(ExploreMode.DEMI_BOSS_EXPLORE);
        h.npc(9033, Host.START.dx(3));
        List<String> actions = h.tick();
        assertEquals(1, actions.size());
        assertTrue(actions.get(0).startsWith("interact npc 9033 "));
        assertTrue(h.get(NpcTimers.class).isStunTimerRunning());
    }

    @Test
    void attackDemibossKeepsOnADemibossThatStandsOffTheMap() {
        Host h = in(ExploreMode.DEMI_BOSS_EXPLORE);
        h.player.setWorldLocation(new WorldPoint(3154, 5608, 1));
        h.player.setInteracting(h.npc(9033, new WorldPoint(3148, 5608, 1)));
        h.tick();
        assertEquals("Attacking Demiboss", h.plugin.getManager().getCurrentTask());
    }

    @Test
    void traverseHomeUsesTheReturnItemOnceTheDropIsHeld() {
        Host h = in(ExploreMode.DEMI_BOSS_EXPLORE);
        h.give(GauntletResource.CRYSTAL_ORB.getItemId(), 1);
        h.give(RETURN_ITEM, 1);
        assertTrue(h.tick().get(0).startsWith("interact item " + RETURN_ITEM + " "));
    }

    @Test
    void traverseHomeWalksHomeOnceTheDropIsHeld() {
        Host h = in(ExploreMode.DEMI_BOSS_EXPLORE);
        h.give(GauntletResource.CRYSTAL_ORB.getItemId(), 1);
        h.player.setWorldLocation(Host.START.dx(32));
        Room home = h.context.getClientState().getStartRoom();
        home.setDiscovered(true);
        assertEquals(List.of("walk 3224 5608"), h.tick());
        assertSame(home, h.context.getTargetRoom());
    }

    @Test
    void walkHomeUsesTheReturnItemWithEnoughFish() {
        Host h = in(ExploreMode.EXTRA_FOOD_EXPLORE);
        hp(h, 99);
        h.give(GauntletResource.CRYSTAL_SHARD.getItemId(), 5);
        h.give(23874, 18);
        h.give(RETURN_ITEM, 1);
        assertTrue(has(h.tick(), "interact item " + RETURN_ITEM + " "));
    }

    @Test
    void giveUpLeavesByTheExitAndCountsIt() {
        Host h = in(ExploreMode.GIVE_UP);
        h.object(new GameObject(36047, Host.START.dx(2)));
        List<String> actions = h.tick();
        assertEquals(1, actions.size());
        assertTrue(actions.get(0).startsWith("interact object 36047 "));
        assertEquals(1, h.plugin.getGiveUps());
    }

    @Test
    void giveUpWalksBackToTheStartRoomWithoutReturnItem() {
        Host h = in(ExploreMode.GIVE_UP);
        h.player.setWorldLocation(Host.START.dx(16));
        assertEquals(List.of("destination 3206 5606"), h.tick());
    }

    @Test
    void setupMakesThePendingItemAtTheBowl() {
        Host h = in(ExploreMode.FIRST_ROTATION_CREATE);
        h.object(new GameObject(36078, Host.START.dx(2)));
        assertEquals(List.of("interact object 36078 #0"), h.tick());
    }

    @Test
    void cookFishUsesRawFishOnTheRange() {
        Host h = in(ExploreMode.AFK);
        h.give(23872, 1);
        h.object(new GameObject(36077, Host.START.dx(2)));
        assertEquals(List.of("use 23872 on 36077"), h.tick());
    }

    @Test
    void healEatsUpToTheBossFightLevel() {
        Host h = in(ExploreMode.AFK);
        hp(h, 60);
        h.give(23874, 1);
        assertEquals(List.of("interact item 23874 #0"), h.tick());
    }

    @Test
    void enterBossRoomWalksToTheAltarWithEnoughFish() {
        Host h = in(ExploreMode.AFK);
        hp(h, 99);
        for (int i = 0; i < 5; i++) {
            h.give(23874, 1);
        }
        h.object(new GameObject(23861, Host.START.dx(2).dy(2)));
        assertEquals(List.of("destination 3210 5610"), h.tick());
    }

    @Test
    void enterBossRoomFishesAgainWithTooFewFish() {
        Host h = in(ExploreMode.AFK);
        hp(h, 99);
        h.give(23874, 1);
        h.object(new GameObject(23861, Host.START.dx(2).dy(2)));
        h.object(new GameObject(36062, Host.START.dx(3)));
        assertTrue(h.tick().get(0).startsWith("interact object 36062 "));
    }
}
