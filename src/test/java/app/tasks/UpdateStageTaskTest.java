/*
 * Checks UpdateStageTask's choice of the next ExploreMode. Each case starts a Host in one mode
 * with (id, count) item pairs, adds rooms, objects or NPCs, ticks once through after(), and reads
 * the mode that results. Item ids without a named constant are used as they stand.
 */
package app.tasks;

import static app.tasks.ExploreMode.AFK;
import static app.tasks.ExploreMode.BOSS_FIGHT;
import static app.tasks.ExploreMode.CREATING_T3_STAFF;
import static app.tasks.ExploreMode.DEMI_BOSS_EXPLORE;
import static app.tasks.ExploreMode.EXTRA_FOOD_EXPLORE;
import static app.tasks.ExploreMode.FIRST_ROTATION_CREATE;
import static app.tasks.ExploreMode.FIRST_ROTATION_EXPLORE;
import static app.tasks.ExploreMode.GIVE_UP;
import static app.tasks.ExploreMode.PREPARE_BOSS_FIGHT;
import static org.junit.jupiter.api.Assertions.assertEquals;

import net.runelite.api.GameObject;
import net.runelite.api.HeadIcon;
import net.runelite.api.NPC;
import net.runelite.api.events.NpcSpawned;
import org.junit.jupiter.api.Test;

class UpdateStageTaskTest {
    private static final int SHARD = 23866;
    private static final int RAW_FISH = 23872;
    private static final int STAFF = 23900;
    private static final int CORRUPTED_STAFF = 23854;

    private static Host in(ExploreMode mode, int... items) {
        Host h = new Host().startIn(mode);
        for (int i = 0; i < items.length; i += 2) {
            h.give(items[i], items[i + 1]);
        }
        return h;
    }

    /**
     * One tick is enough for the stage update to run; the mode is read right after it.
     */
    private static ExploreMode after(Host h) {
        h.tick();
        return h.context.getMode();
    }

    /**
     * Marks the first n rooms returned by findRooms with an always-true filter as discovered; 21
     * is the count that tips several transitions.
     */
    private static Host discover(Host h, int rooms) {
        h.context.getClientState().findRooms(r -> true).stream().limit(rooms).forEach(r -> r.setDiscovered(true));
        return h;
    }

    /**
     * Sets the boss's overhead icon to HeadIcon.MAGIC by ordinal and posts NpcSpawned so that the
     * spawn is recorded through the event.
     */
    private static Host magicBoss(Host h) {
        NPC boss = h.npc(NpcIdLists.BOSS_ID, Host.START.dx(4));
        boss.getComposition().setRsOverheadIcons(new short[]{(short) HeadIcon.MAGIC.ordinal()});
        h.post(new NpcSpawned(boss));
        return h;
    }

    @Test
    void bossRoomAndMagicBossOverrideTheMode() {
        // The boss fight varbit overrides DEMI_BOSS_EXPLORE to BOSS_FIGHT. A magic-protected boss
        // turns FIRST_ROTATION_CREATE into GIVE_UP unless makeT3Offhand is set.
        Host h = in(DEMI_BOSS_EXPLORE);
        h.client.setVarbit(NpcIdLists.BOSS_FIGHT_VARBIT, 1);
        assertEquals(BOSS_FIGHT, after(h));
        assertEquals(GIVE_UP, after(magicBoss(in(FIRST_ROTATION_CREATE))));
        assertEquals(FIRST_ROTATION_CREATE, after(magicBoss(in(FIRST_ROTATION_CREATE)).set("makeT3Offhand", true)));
    }

    @Test
    void firstRotationExplore() {
        // With 21 shards, discovering every pending room moves on to FIRST_ROTATION_CREATE;
        // without that it stays. With 40 shards and 23871 held, walking toward rooms[4][3] gives
        // GIVE_UP. NPC 9026 twenty tiles east keeps the mode in explore.
        Host h = in(FIRST_ROTATION_EXPLORE, SHARD, 21);
        h.context.getClientState().getPendingRooms().forEach(r -> r.setDiscovered(true));
        assertEquals(FIRST_ROTATION_CREATE, after(h));
        assertEquals(FIRST_ROTATION_EXPLORE, after(in(FIRST_ROTATION_EXPLORE, SHARD, 21)));
        h = in(FIRST_ROTATION_EXPLORE, SHARD, 40, 23871, 1);
        h.context.walkTo(h.context.getClientState().getRooms()[4][3], Host.START);
        assertEquals(GIVE_UP, after(h));
        h = in(FIRST_ROTATION_EXPLORE, SHARD, 40, 23871, 1);
        h.context.walkTo(h.context.getClientState().getRooms()[4][3], Host.START);
        h.npc(9026, Host.START.dx(20));
        assertEquals(FIRST_ROTATION_EXPLORE, after(h));
    }

    @Test
    void firstRotationCreateMovesOnOnceTheVialIsUsed() {
        // The made pieces alone keep the mode at FIRST_ROTATION_CREATE, and adding 23879 changes
        // nothing. Adding 23882 moves on to DEMI_BOSS_EXPLORE.
        int[] made = {23889, 1, 23886, 1, 23892, 1, 23898, 1};
        assertEquals(FIRST_ROTATION_CREATE, after(in(FIRST_ROTATION_CREATE, made)));
        Host h = in(FIRST_ROTATION_CREATE, made);
        h.give(23879, 1);
        assertEquals(FIRST_ROTATION_CREATE, after(h));
        h = in(FIRST_ROTATION_CREATE, made);
        h.give(23882, 1);
        assertEquals(DEMI_BOSS_EXPLORE, after(h));
    }

    @Test
    void demiBossExploreAndT3Staff() {
        // 40 shards plus 23956 leads to PREPARE_BOSS_FIGHT; without 23956 the mode stays. STAFF
        // with goHomeT3 and makeT3Offhand leads to CREATING_T3_STAFF. That mode falls back to
        // DEMI_BOSS_EXPLORE once STAFF is no longer held.
        assertEquals(PREPARE_BOSS_FIGHT, after(in(DEMI_BOSS_EXPLORE, SHARD, 40, 23956, 1)));
        assertEquals(DEMI_BOSS_EXPLORE, after(in(DEMI_BOSS_EXPLORE, SHARD, 40)));
        Host h = in(DEMI_BOSS_EXPLORE, STAFF, 1).set("goHomeT3", true).set("makeT3Offhand", true);
        assertEquals(CREATING_T3_STAFF, after(h));
        assertEquals(DEMI_BOSS_EXPLORE, after(in(CREATING_T3_STAFF)));
        assertEquals(CREATING_T3_STAFF, after(in(CREATING_T3_STAFF, STAFF, 1)));
    }

    @Test
    void prepareBossFight() {
        // STAFF sends PREPARE_BOSS_FIGHT back to DEMI_BOSS_EXPLORE, while CORRUPTED_STAFF leads to
        // AFK. With 21 rooms discovered it leads to EXTRA_FOOD_EXPLORE instead. Filling the other
        // 27 slots with 23830 still gives AFK.
        assertEquals(DEMI_BOSS_EXPLORE, after(in(PREPARE_BOSS_FIGHT, STAFF, 1)));
        assertEquals(AFK, after(in(PREPARE_BOSS_FIGHT, CORRUPTED_STAFF, 1)));
        assertEquals(EXTRA_FOOD_EXPLORE, after(discover(in(PREPARE_BOSS_FIGHT, CORRUPTED_STAFF, 1), 21)));
        Host h = in(PREPARE_BOSS_FIGHT, CORRUPTED_STAFF, 1);
        for (int i = 1; i < 28; i++) {
            h.give(23830, 1);
        }
        assertEquals(AFK, after(h));
    }

    @Test
    void prepareBossFightGuards() {
        // Each of these keeps PREPARE_BOSS_FIGHT: one RAW_FISH held, spot 36062 nearby, 23879
        // held, or the other 27 slots filled with filler id 1.
        assertEquals(PREPARE_BOSS_FIGHT, after(in(PREPARE_BOSS_FIGHT, CORRUPTED_STAFF, 1, RAW_FISH, 1)));
        Host h = in(PREPARE_BOSS_FIGHT, CORRUPTED_STAFF, 1);
        h.object(new GameObject(36062, Host.START.dx(2)));
        assertEquals(PREPARE_BOSS_FIGHT, after(h));
        assertEquals(PREPARE_BOSS_FIGHT, after(in(PREPARE_BOSS_FIGHT, CORRUPTED_STAFF, 1, 23879, 1)));
        h = in(PREPARE_BOSS_FIGHT, CORRUPTED_STAFF, 1);
        for (int i = 1; i < 28; i++) {
            h.give(1, 1);
        }
        assertEquals(PREPARE_BOSS_FIGHT, after(h));
    }

    @Test
    void extraFoodExplore() {
        // 23879, or four RAW_FISH, ends EXTRA_FOOD_EXPLORE, while three does not. With 21 rooms
        // discovered, the bar rises to 18 RAW_FISH; 17 stays.
        assertEquals(PREPARE_BOSS_FIGHT, after(in(EXTRA_FOOD_EXPLORE, 23879, 1)));
        assertEquals(PREPARE_BOSS_FIGHT, after(in(EXTRA_FOOD_EXPLORE, RAW_FISH, 4)));
        assertEquals(EXTRA_FOOD_EXPLORE, after(in(EXTRA_FOOD_EXPLORE, RAW_FISH, 3)));
        assertEquals(PREPARE_BOSS_FIGHT, after(discover(in(EXTRA_FOOD_EXPLORE, RAW_FISH, 18), 21)));
        assertEquals(EXTRA_FOOD_EXPLORE, after(discover(in(EXTRA_FOOD_EXPLORE, RAW_FISH, 17), 21)));
    }
}
