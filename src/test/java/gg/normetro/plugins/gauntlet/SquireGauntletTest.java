package gg.normetro.plugins.gauntlet;

import static org.junit.jupiter.api.Assertions.*;

import app.tasks.ClientState;
import app.tasks.ExploreMode;
import app.tasks.GauntletOverlay;
import app.tasks.Host;
import app.tasks.IdleTask;
import app.tasks.NpcIdLists;
import app.tasks.NpcTimers;
import app.tasks.PrayerDisableTask;
import gg.normetro.client.event.RecordingChangeRequested;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.plugins.gauntlet.overlay.GauntletInfoBox;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import net.runelite.api.ChatMessageType;
import net.runelite.api.GameState;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.ConfigButtonClicked;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import org.junit.jupiter.api.Test;

class SquireGauntletTest {
    private static List<Overlay> overlays(Host h) {
        return h.get(OverlayManager.class).getOverlays();
    }

    private static Host prayerOn(Host h) {
        h.client.getEnabledPrayers().add(Prayer.PROTECT_FROM_MAGIC);
        return h;
    }

    @Test
    void startAddsOverlaysAndStartsTimersAndContext() {
        Host h = new Host().start();
        h.tick();
        assertEquals(1, h.get(NpcTimers.class).getTickCount());
        h.post(new NpcSpawned(h.npc(NpcIdLists.BOSS_ID, Host.START)));
        assertNotNull(h.context.getOverhead());
        assertEquals(2, overlays(h).size());
        assertTrue(overlays(h).get(0) instanceof GauntletInfoBox && overlays(h).get(1) instanceof GauntletOverlay);
    }

    @Test
    void stopResetsCountsTimersContextAndOverlays() {
        Host h = new Host().startIn(ExploreMode.AFK);
        h.tick();
        h.plugin.setTotalKills(3);
        h.plugin.shutDown();
        assertEquals(List.of(), prayerOn(h).tick());
        assertEquals(0, h.plugin.getTotalKills() + h.get(NpcTimers.class).getTickCount());
        assertFalse(h.context.isReady());
        assertEquals(ExploreMode.OUTSIDE, h.context.getMode());
        assertTrue(overlays(h).isEmpty());
        assertTrue(h.client.isShowMouseCross());
    }

    @Test
    void refusedLicenceStopsAtNextTickAndIsAskedOnce() {
        Host h = prayerOn(new Host().start());
        assertEquals(List.of("disable prayers"), h.tick());
        assertTrue(h.plugin.isRunning());
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            h.plugin.confirmSession();
        } finally {
            System.setOut(out);
        }
        assertEquals(0, printed.size());
        assertEquals(List.of(), prayerOn(h).tick());
        assertFalse(h.plugin.isRunning());
        assertTrue(overlays(h).isEmpty() && h.client.isShowMouseCross());
    }

    @Test
    void gameMessageStopsAtHiddenKillTextAndStopAtKcWaits() {
        Host h = new Host().set("stopAtKc", 1).start();
        h.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, "x"));
        h.tick();
        assertEquals(0, h.plugin.getKillCount() + h.plugin.getCorruptedKills() + h.plugin.getTotalKills());
        assertFalse(SquireGauntlet.isActive());
    }

    @Test
    void startButtonStopsAtHiddenKey() {
        Host h = new Host().start();
        h.post(new ConfigButtonClicked("squiregauntlet", "startButton"));
        h.tick();
        assertFalse(SquireGauntlet.isActive());
    }

    @Test
    void idleClientGetsKeysAndLoginScreenTimeIsCounted() throws InterruptedException {
        Host h = new Host().start();
        Set<Integer> keys = ConcurrentHashMap.newKeySet();
        Set<Thread> senders = ConcurrentHashMap.newKeySet();
        CountDownLatch all = new CountDownLatch(3);
        KeyEventDispatcher seen = e -> {
            if (e.getSource() == h.client.getCanvas()) {
                senders.add(Thread.currentThread());
                if (keys.add(e.getID())) {
                    all.countDown();
                }
            }
            return false;
        };
        KeyboardFocusManager focus = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        focus.addKeyEventDispatcher(seen);
        h.client.setGameState(GameState.LOGIN_SCREEN);
        try {
            h.tick();
            all.await(1, TimeUnit.SECONDS);
        } finally {
            focus.removeKeyEventDispatcher(seen);
        }
        assertEquals(600, h.plugin.getElapsedTime());
        assertEquals(Set.of(KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED, KeyEvent.KEY_TYPED), keys);
        assertEquals(Set.of(Thread.currentThread()), senders);
    }

    @Test
    void recordingCancelledOnceContextReady() {
        Host h = new Host().start();
        h.tick();
        RecordingChangeRequested early = new RecordingChangeRequested();
        RecordingChangeRequested ready = new RecordingChangeRequested();
        h.post(early);
        h.context.setClientState(new ClientState(Host.START));
        h.post(ready);
        assertFalse(early.isCancelled());
        assertTrue(ready.isCancelled());
    }

    @Test
    void blockingTaskOfTopPriorityEndsTheTick() {
        Host h = prayerOn(new Host().start());
        h.object(new TileObject(NpcIdLists.ENTRANCE_OBJECT_ID, Host.START.dx(2)));
        assertEquals(List.of("disable prayers"), h.tick());
        assertEquals(PrayerDisableTask.class.getAnnotation(TaskDesc.class).name(), h.plugin.getManager().getCurrentTask());
    }

    @Test
    void everyListedTaskIsADescribedFrameworkTask() {
        Host h = new Host().start();
        List<Object> tasks = h.plugin.getTasks();
        assertEquals(h.plugin.tasks().length, tasks.stream().map(Object::getClass).distinct().count());
        tasks.forEach(t -> assertTrue(t instanceof Task && t.getClass().isAnnotationPresent(TaskDesc.class), t.toString()));
        assertTrue(tasks.get(0) instanceof PrayerDisableTask && tasks.get(tasks.size() - 1) instanceof IdleTask);
    }

    @Test
    void bossFightOnlyModeHoldsOtherTasksAndCountsTime() {
        Host h = prayerOn(new Host().start());
        h.object(new TileObject(NpcIdLists.ENTRANCE_OBJECT_ID, Host.START.dx(2)));
        SquireGauntlet.setActive(true);
        try {
            assertEquals(List.of(), h.tick());
            assertEquals(600, h.plugin.getElapsedTime());
        } finally {
            SquireGauntlet.setActive(false);
        }
    }
}
