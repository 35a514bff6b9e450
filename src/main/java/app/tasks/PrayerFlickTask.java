package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.ItemComposition;
import net.runelite.api.Prayer;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

/**
 * Base task that only runs in its configured stages and can sleep for a number of ticks.
 */
public abstract class PrayerFlickTask extends Task {

    /**
     * While this condition holds at the start of a run, the countdown is restored to
     * savedSleepTicks, so the task keeps sleeping for as long as the condition stays true.
     */
    private BooleanSupplier sleepCondition;
    private int savedSleepTicks;

    protected final TaskContext context;
    private int sleepTicks;
    private final Set<ExploreMode> stages;

    @Inject
    public PrayerFlickTask(final TaskContext ctx, final ExploreMode... stages) {
        this.context = ctx;
        // Stages are copied into a set, so duplicate stages collapse into one. An empty array
        // means isInCurrentStage never returns true.
        this.stages = new HashSet<>(Arrays.asList(stages));
    }

    /**
     * Performs the work of this task. Called when the task is in the current stage.
     */
    public abstract boolean execute();

    /**
     * Checks if this task is currently in an available stage
     *
     * @return true if the currently task is available in the active stage. False otherwise
     */
    public boolean isInCurrentStage() {
        return this.stages.contains(this.context.getMode());
    }

    /**
     * This returns the live set, so a caller that changes it also changes the stages this task
     * runs in.
     */
    public Set<ExploreMode> getStages() {
        return this.stages;
    }

    @Override
    public boolean run() {
        // A missing context or config stops the run before the sleep countdown, so no ticks are
        // used up.
        if (isNull(this.context) || isNull(this.context.getConfig())) {
            return false;
        }

        // The condition is checked before the decrement. With sleepWhile(3, c), each run where c
        // is true resets the count to 3 and lowers it to 2. The task then skips two more runs
        // after c turns false and executes on the third.
        if (isNotNull(this.sleepCondition) && this.sleepCondition.getAsBoolean()) {
            this.sleepTicks = this.savedSleepTicks;
        }

        if (isPositive(this.sleepTicks)) {
            this.sleepTicks--;
            return false;
        }

        // Once the sleep ends, the condition is cleared so a stale condition cannot restart it.
        this.savedSleepTicks = intConstants[0];
        this.sleepCondition = null;

        if (this.context.getConfig().onlyHandlePrayers() && !isInactive()) {
            Static.getClient().setShowMouseCross(intConstants[1] != 0);
            return false;
        }

        // While the gauntlet plugin is active, only tasks registered for BOSS_FIGHT reach the
        // stage check.
        if (SquireGauntlet.isActive() && !this.stages.contains(ExploreMode.BOSS_FIGHT)) {
            return false;
        }

        if (isInCurrentStage()) {
            return execute();
        } else {
            return false;
        }
    }

    /**
     * Ticks count calls to run, not game ticks. Zero or negative ticks never skip a run, even
     * while the condition holds.
     */
    public void sleepWhile(int ticks, BooleanSupplier condition) {
        this.sleepTicks = ticks;
        this.sleepCondition = condition;
        this.savedSleepTicks = ticks;
    }

    /**
     * When the config only handles prayers, tasks returning false here are skipped and the mouse cross is shown.
     *
     * @return Whether this task still runs when only prayers are handled
     */
    public boolean isInactive() {
        return intConstants[0] != 0;
    }

    /**
     * Returns null on any failure. The key is the MD5 digest of the secret, cut to intConstants[3]
     * bytes.
     */
    private static String decryptDes(String str, String secret) {
        try {
            SecretKeySpec e = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(secret.getBytes(StandardCharsets.UTF_8)), intConstants[3]),
                    "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], e);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptBlowfish(String str, String secret) {
        try {
            SecretKeySpec e = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(secret.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(intConstants[2], e);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Determines and returns the prayer applicable to what you're currently wearing
     *
     * @return The range prayers, the mage prayers, or otherwise the melee prayers, depending on the equipment names
     */
    protected List<Prayer> getPrayersForEquipment() {
        // Empty equipment slots and items with no name are dropped before name matching.
        List<String> equipment = Equipment.getAll().stream()
                .filter(Objects::nonNull)
                .map(Item::getComposition)
                .map(ItemComposition::getName)
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
        boolean wearingRange = equipment.stream().anyMatch(i -> i.contains(stringTable[intConstants[1]]));
        boolean wearingMage = equipment.stream().anyMatch(i -> i.contains(stringTable[intConstants[0]]));
        // The range check comes first, so gear that matches both names gets the range prayers.
        if (wearingRange) {
            return Prayers.getRangePrayers();
        } else if (wearingMage) {
            return Prayers.getMagePrayers();
        } else {
            return Prayers.getMeleePrayer();
        }
    }

    private static void initIntConstants() {
        intConstants = new int[4];
        intConstants[0] = (0xa3 ^ 0xae ^ (0xc0 ^ 0x8c)) & (0x32 ^ 0x73 ^ (0xaa ^ 0x98) & ~(0xb7 ^ 0x85) ^ -" ".length());
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = 0x27 ^ 0x2f;
    }

    private static void initStringTable() {
        stringTable = new String[intConstants[2]];
        stringTable[intConstants[0]] = decryptDes("bZbpMbyvjAo=", "FvLfz");
        stringTable[intConstants[1]] = decryptBlowfish("Mm27d6UOJb0=", "ctbwg");
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    static {
        // The constants must be set first, because the string table takes its size and indices
        // from them.
        initIntConstants();
        initStringTable();
    }

    /**
     * These fields are declared after the static block. An initializer added here would run later
     * and overwrite the values set there.
     */
    private static int[] intConstants;
    private static String[] stringTable;
}
