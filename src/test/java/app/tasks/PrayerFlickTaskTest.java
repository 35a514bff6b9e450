/*
 * Checks the shared gating that decides whether a task may act. IdleTask runs only in BOSS_FIGHT
 * mode and can be put to sleep with sleepWhile. onlyHandlePrayers and the static SquireGauntlet
 * active flag restrict which tasks act in each mode.
 */
package app.tasks;

import static org.junit.jupiter.api.Assertions.*;

import gg.normetro.plugins.gauntlet.SquireGauntlet;
import net.runelite.api.Prayer;
import net.runelite.api.events.NpcSpawned;
import org.junit.jupiter.api.Test;

class PrayerFlickTaskTest {
    @Test
    void runsOnlyInItsStagesAndSleepsWhileTheConditionHolds() {
        Host h = new Host().startIn(ExploreMode.BOSS_FIGHT);
        IdleTask idle = h.get(IdleTask.class);
        assertTrue(idle.run());
        h.context.setMode(ExploreMode.AFK);
        assertFalse(idle.run());
        h.context.setMode(ExploreMode.BOSS_FIGHT);
        boolean[] hold = {true};
        // Traced: while the condition holds, every run returns false. After it clears, two more
        // runs return false and the third returns true. Once the sleep has ended, the condition
        // holding again does not block. A count of 0 does not sleep at all, even when the
        // condition is always true.
        idle.sleepWhile(3, () -> hold[0]);
        for (int i = 0; i < 5; i++) {
            assertFalse(idle.run());
        }
        hold[0] = false;
        assertFalse(idle.run());
        assertFalse(idle.run());
        assertTrue(idle.run());
        hold[0] = true;
        assertTrue(idle.run());
        idle.sleepWhile(0, () -> true);
        assertTrue(idle.run());
    }

    @Test
    void onlyHandlePrayersLeavesOnlyInactiveTasks() {
        // Under onlyHandlePrayers, PrayerDisableTask returns false even though PROTECT_FROM_MAGIC
        // is on, and the client's mouse cross flag is set. ShieldTask still acts in a boss fight,
        // turning on PROTECT_FROM_MISSILES once the boss has spawned.
        Host h = new Host().set("onlyHandlePrayers", true).start();
        h.client.getEnabledPrayers().add(Prayer.PROTECT_FROM_MAGIC);
        assertFalse(h.get(PrayerDisableTask.class).run());
        assertTrue(h.client.isShowMouseCross());
        h.context.setMode(ExploreMode.BOSS_FIGHT);
        h.post(new NpcSpawned(h.npc(NpcIdLists.BOSS_ID, Host.START)));
        assertTrue(h.get(ShieldTask.class).run());
        assertTrue(h.client.getEnabledPrayers().contains(Prayer.PROTECT_FROM_MISSILES));
    }

    @Test
    void bossFightOnlyModeLetsOnlyBossFightTasksThrough() {
        Host h = new Host().start();
        h.client.getEnabledPrayers().add(Prayer.PROTECT_FROM_MAGIC);
        PrayerDisableTask disable = h.get(PrayerDisableTask.class);
        // The active flag is static and shared across tests, so the finally block resets it even
        // when an assertion fails. While it is set, disable returns false outside, but IdleTask
        // still runs in BOSS_FIGHT. After the reset, disable acts again in OUTSIDE.
        SquireGauntlet.setActive(true);
        try {
            assertFalse(disable.run());
            h.context.setMode(ExploreMode.BOSS_FIGHT);
            assertTrue(h.get(IdleTask.class).run());
        } finally {
            SquireGauntlet.setActive(false);
        }
        h.context.setMode(ExploreMode.OUTSIDE);
        assertTrue(disable.run());
    }
}
