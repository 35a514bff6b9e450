package app.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.runelite.api.NPC;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;

/**
 * Shared tick counter and countdown timers. They advance once per GameTick, only while registered
 * on the event bus between start() and stop().
 */
@Singleton
public class NpcTimers {
    private static int[] constants;
    private final EventBus eventBus;

    private int tickCount;

    private int stunTimer;
    private int animTimer;
    private int freezeTimer;
    private int waitTimer;
    private int hitTimer;

    private Map<NPC, Integer> npcTimers = new HashMap<>();

    static {
        initConstants();
    }

    public void setHitTimer(int n) {
        this.hitTimer = n;
    }

    public void resetMoveTimers() {
        // Anim and freeze restart at 3 ticks; stun, wait and hit keep their values.
        this.animTimer  = NpcTimers.constants[4];
        this.freezeTimer = NpcTimers.constants[4];
    }

    /**
     * A timer runs while strictly positive. At zero it stops, and a negative value set through
     * setHitTimer never changes.
     */
    public boolean isAnimTimerRunning() {
        return (NpcTimers.isPositive(this.animTimer) ? NpcTimers.constants[0] : NpcTimers.constants[1] & 0x1) != 0;
    }

    private static void initConstants() {
        (NpcTimers.constants = new int[6])[0] = " ".length();
        NpcTimers.constants[1] = (0x40 ^ 0x78 ^ (0xfa ^ 0x9d)) & (0x20 ^ 0xe ^ (0xda ^ 0xab) ^ -" ".length());
        NpcTimers.constants[2] = "  ".length();
        NpcTimers.constants[3] = 42 + 34 - 21 + 72 ^ (0x41 ^ 0x3a);
        NpcTimers.constants[4] = "   ".length();
        NpcTimers.constants[5] = 0x54 ^ 0x41;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    public boolean isHitTimerRunning() {
        return (NpcTimers.isPositive(this.hitTimer) ? NpcTimers.constants[0] : NpcTimers.constants[1] & 0x1) != 0;
    }

    public void start() {
        // Both start and stop put the tick count back to the same base value.
        this.eventBus.register(this);
        this.setTickCount(NpcTimers.constants[1]);
    }

    public boolean isStunTimerRunning() {
        return (NpcTimers.isPositive(this.stunTimer) ? NpcTimers.constants[0] : NpcTimers.constants[1] & 0x1) != 0;
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }

    /**
     * put replaces any existing entry, so tracking an npc again restarts its countdown.
     */
    public void trackNpc(final NPC npc) {
        this.npcTimers.put(npc, NpcTimers.constants[5]);
    }

    public void setTickCount(final int tickCount) {
        this.tickCount = tickCount;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    public void stop() {
        this.eventBus.unregister(this);
        this.setTickCount(NpcTimers.constants[1]);
    }

    public int getTickCount() {
        return this.tickCount;
    }

    /**
     * Stun gets n, and anim, wait and freeze all restart at 2 ticks. The hit timer is left alone.
     */
    public void applyStun(int n) {
        this.stunTimer = n;
        this.animTimer = NpcTimers.constants[2];
        this.waitTimer = NpcTimers.constants[2];
        this.freezeTimer = NpcTimers.constants[2];
    }

    public boolean isWaitTimerRunning() {
        return (NpcTimers.isPositive(this.waitTimer) ? NpcTimers.constants[0] : NpcTimers.constants[1] & 0x1) != 0;
    }

    /**
     * An npc never tracked, or already expired and removed, gets the constants[1] default.
     */
    public int getTimer(NPC npc) {
        return this.npcTimers.getOrDefault(npc, NpcTimers.constants[1]);
    }

    @Subscribe
    public void onGameTick(GameTick gameTick) {
        this.tickCount += NpcTimers.constants[0];
        final Iterator<NPC> iterator = this.npcTimers.keySet().iterator();
        while (isNonZero(iterator.hasNext() ? 1 : 0)) {
            final NPC npc = iterator.next();
            // An entry holding 1 becomes 0 and is dropped on this tick. A put on an existing key
            // is not a structural change, so the iterator stays valid.
            final int n = this.npcTimers.get(npc) - NpcTimers.constants[0];
            if (isZero(n)) {
                // remove through the iterator so the loop can continue safely
                iterator.remove();
            } else {
                this.npcTimers.put(npc, n);
            }
            if (((35 ^ 41) & ~(10 ^ 48)) < 0) {
                return;
            }
        }
        // The tick count rises before the timers move. Each timer is checked before it is
        // decremented, so a positive timer stops at zero.
        if (isNonZero(this.isHitTimerRunning() ? 1 : 0)) {
            this.hitTimer -= NpcTimers.constants[0];
        }
        if (isNonZero(this.isAnimTimerRunning() ? 1 : 0)) {
            this.animTimer -= NpcTimers.constants[0];
        }
        if (isNonZero(this.isStunTimerRunning() ? 1 : 0)) {
            this.stunTimer -= NpcTimers.constants[0];
        }
        if (isNonZero(this.isWaitTimerRunning() ? 1 : 0)) {
            this.waitTimer -= NpcTimers.constants[0];
        }
        if (isNonZero(this.isFreezeTimerRunning() ? 1 : 0)) {
            this.freezeTimer -= NpcTimers.constants[0];
        }
    }

    public void reset() {
        // Also restarts wait at 3 ticks; stun and hit keep their values.
        this.resetMoveTimers();
        this.waitTimer  = NpcTimers.constants[4];
    }

    public void resetStunTimers() {
        this.stunTimer  = NpcTimers.constants[3];
        // Only stun and anim change here; freeze, wait and hit are untouched.
        this.animTimer  = NpcTimers.constants[4];
    }

    public boolean isFreezeTimerRunning() {
        return (NpcTimers.isPositive(this.freezeTimer) ? NpcTimers.constants[0] : NpcTimers.constants[1] & 0x1) != 0;
    }

    @Inject
    public NpcTimers(final EventBus eventBus) {
        this.eventBus = eventBus;
    }
}
