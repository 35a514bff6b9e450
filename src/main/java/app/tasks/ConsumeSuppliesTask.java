/*
 * Decides on each call whether to eat food and whether to drink a potion during the boss fight,
 * and may issue both in one call. It reads hitpoints, run energy, prayer and two config
 * thresholds. The needsEat latch is raised when a tornado NPC spawns or hitpoints get low, and
 * lowered once hitpoints reach the eat-to level. NpcTimers gates each action on a running timer,
 * and its timers are reset after each action. initInts must run before initStrings, because the
 * string array size and slots come from intPool.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Skill;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Consuming supplies", priority = 5, register = true)
public class ConsumeSuppliesTask extends PrayerFlickTask {

    /**
     * Shared constants used as indices, thresholds and boolean flags through "!= 0" tests; filled
     * once by initInts.
     */
    private static int[] intPool;
    /**
     * Action strings passed to Item.interact for food and potions, filled by initStrings at the
     * slots named by intPool.
     */
    private static String[] stringPool;

    static {
        // Order matters: initStrings reads intPool for its array length and slot indices.
        ConsumeSuppliesTask.initInts();
        ConsumeSuppliesTask.initStrings();
    }

    private final NpcTimers state;

    /**
     * Persists across execute calls: set by onNpcSpawned or by low hitpoints, cleared only when
     * hitpoints reach eatToDuringNados.
     */
    private boolean needsEat;

    @Inject
    public ConsumeSuppliesTask(TaskContext ctx, NpcTimers state) {
        super(ctx, new ExploreMode[] { ExploreMode.BOSS_FIGHT });
        this.state = state;
    }

    @Override
    public boolean execute() {
        // With no local player nothing is checked and the intPool[1] flag is returned without
        // acting.
        if (isNull(Players.getLocal())) {
            return intPool[1] != 0;
        }
        // May be null when no inventory item matches; both items are null-checked before
        // interacting.
        final Item food = Inventory.getFirst((final Item item) -> NpcIdLists.FOOD_IDS
                .contains(item.getId()));
        final Item potion = Inventory
                .getFirst((final Item item) -> NpcIdLists.POTION_IDS
                        .contains(item.getId()));
        final int eatDuring = context.getConfig().eatToDuringNados();
        final int hp = Skills.getBoostedLevel(Skill.HITPOINTS);
        int acted = intPool[1];
        // Run energy at least intPool[2] and boosted prayer not below intPool[3]; needsPotion is
        // the negation of this, gated by the intPool[0] flag.
        final boolean energyAndPrayerOk = isAtLeast(Movement.getRunEnergy(), intPool[2])
                && !isLessThan(Skills.getBoostedLevel(Skill.PRAYER),
                        intPool[3]);
        final boolean needsPotion = intPool[0] != 0 && !energyAndPrayerOk;
        // Since && binds tighter than ||, this reads (tornado nearby and hp minus intPool[2] below
        // eatBelowNoNados) or hp below eatBelowNoNados. For example, with eatBelowNoNados 50 and
        // hp 55, the latch is set only if a tornado is present and 55 minus intPool[2] is under
        // 50.
        if (isNonZero(this.hasNpcNearby() ? 1 : 0) && !isAtLeast(
                hp - intPool[2], context.getConfig().eatBelowNoNados())
                || isLessThan(hp, context.getConfig().eatBelowNoNados())) {
            this.needsEat = intPool[0] != 0;
        }
        // Eating needs hp below eatDuring, the latch set, and either no tornado nearby or the
        // player moving.
        final boolean eating = isLessThan(hp, eatDuring)
                && isNonZero(this.needsEat ? 1 : 0)
                && (!isNonZero(this.hasNpcNearby() ? 1 : 0)
                        || isNonZero(Players.getLocal().isMoving() ? 1 : 0))
                        ? intPool[0] != 0 : intPool[1] != 0;
        // Food is used only when the animation timer is idle; stun timers are reset right after
        // the interaction.
        if (isNonZero(eating ? 1 : 0) && isNotNull(food)
                && isZero(this.state.isAnimTimerRunning() ? 1 : 0)) {
            food.interact(stringPool[intPool[1]]);
            this.state.resetStunTimers();
            acted = intPool[0];
        }
        // Checked independently of eating, so one call can issue both a food and a potion
        // interaction.
        if (isNonZero(needsPotion ? 1 : 0) && isNotNull(potion)
                && isZero(this.state.isFreezeTimerRunning() ? 1 : 0)) {
            potion.interact(stringPool[intPool[0]]);
            this.state.resetMoveTimers();
            acted = intPool[0];
        }
        // Runs after the actions, so a call that ends at or above eatDuring clears the latch for
        // the next call.
        if (isAtLeast(hp, eatDuring)) {
            this.needsEat = intPool[1] != 0;
        }
        return acted != 0;
    }

    private static boolean isNull(final Object arg) {
        return arg == null;
    }

    private static boolean isNotNull(final Object arg) {
        return arg != null;
    }

    private static boolean isZero(final int arg) {
        return arg == 0;
    }

    private static boolean isNonZero(final int arg) {
        return arg != 0;
    }

    private static boolean isLessThan(final int left, final int right) {
        return left < right;
    }

    private static boolean isPositive(final int arg) {
        return arg > 0;
    }

    private static boolean isAtLeast(final int left, final int right) {
        return left >= right;
    }

    /**
     * Slot 0 is the length of a one-character string and slot 4 of a two-character string; the
     * rest come from constant arithmetic.
     */
    private static void initInts() {
        ConsumeSuppliesTask.intPool = new int[6];
        ConsumeSuppliesTask.intPool[0] = " ".length();
        ConsumeSuppliesTask.intPool[1] = (0 ^ 0x15) & ~(0x5C ^ 0x49);
        ConsumeSuppliesTask.intPool[2] = 0x2E ^ 0x75 ^ (0xD5 ^ 0x9A);
        ConsumeSuppliesTask.intPool[3] = 125 + 47 - 167 + 177
                ^ 78 + 168 - 210 + 143;
        ConsumeSuppliesTask.intPool[4] = "  ".length();
        ConsumeSuppliesTask.intPool[5] = 42 + 157 - 152 + 135
                ^ 52 + 42 - 86 + 182;
    }

    private static void initStrings() {
        ConsumeSuppliesTask.stringPool = new String[ConsumeSuppliesTask.intPool[4]];
        ConsumeSuppliesTask.stringPool[intPool[1]] = decryptDes("", "");
        ConsumeSuppliesTask.stringPool[intPool[0]] = decryptDes("", "");
    }

    /**
     * Counts tornado NPCs via NPCs.getAll; the nested ternaries reduce to "the count is positive".
     */
    private boolean hasNpcNearby() {
        return (isPositive(NPCs.getAll((
                final NPC npc) -> NpcIdLists.TORNADO_NPC_IDS.contains(
                        npc.getId())).size())
                        ? intPool[0] != 0 : intPool[1] != 0) ? intPool[0] != 0
                                : intPool[1] != 0;
    }

    @Subscribe
    public void onNpcSpawned(final NpcSpawned event) {
        // Any spawned NPC whose id is in TORNADO_NPC_IDS sets the latch, so eating can begin
        // before hitpoints fall below eatBelowNoNados.
        if (!isZero(
                NpcIdLists.TORNADO_NPC_IDS
                        .contains(event.getNpc().getId())
                                ? 1 : 0)) {
            this.needsEat = intPool[0] != 0;
        }
    }

    /**
     * Hashes the key text with MessageDigest, keeps the first intPool[5] bytes as a DES key,
     * Base64-decodes the input and decrypts it in mode intPool[4] (two, Cipher.DECRYPT_MODE),
     * returning UTF-8 text; any exception is printed and null is returned.
     */
    private static String decryptDes(final String arg, final String arg2) {
        try {
            final SecretKeySpec v1 = new SecretKeySpec(
                    Arrays.copyOf(
                            MessageDigest.getInstance("")
                                    .digest(arg2.getBytes(
                                            StandardCharsets.UTF_8)),
                            intPool[5]),
                    "DES");
            final Cipher v2 = Cipher.getInstance("DES");
            v2.init(ConsumeSuppliesTask.intPool[4], v1);
            return new String(
                    v2.doFinal(
                            Base64.getDecoder()
                                    .decode(arg.getBytes(
                                            StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        }
        catch (final Exception v0) {
            v0.printStackTrace();
            return null;
        }
    }
}
