/*
 * Models an NPC's overhead protection state: it holds the NPC, a protection prayer that alternates
 * between missiles and magic, a cached head icon and a counter of value updates. The icon is read
 * from the NPC's composition on each call and falls back to the last one seen. The static blocks
 * run in textual order, so the integer table is filled before the string table and the final
 * constants that read from it.
 */
package app.tasks;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.runelite.api.HeadIcon;
import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.rs.api.RSNPCComposition;
import net.unethicalite.api.game.Vars;

public class NpcOverhead {

    private HeadIcon overheadIcon;
    private final NPC npc;



    public NPC getNpc() {
        return npc;
    }

    /**
     * Incremented by setValue on every call, including when the same value is stored again.
     */
    private int updateCount = 0;


    /**
     * Reads varbit 6099 and maps it to 1..3: values 1..998 give v / 333 + 1, and anything else,
     * including 0 and negatives, gives 3. For example, v = 500 gives 500 / 333 + 1 = 2, and v =
     * 998 gives 2 + 1 = 3.
     */
    public int getIndex() {
        int v = Vars.getBit(varbitId);
        int index;
        if (isPositive(v) && !isGreaterOrEqual(v, intConstants[4])) {
            index = v / divisor + intConstants[1];
        } else {
            index = intConstants[5];
        }
        return index;
    }

    /**
     * Keeps the first character of the icon's enum name unchanged, applies a regex replacement to
     * the rest, then trims and lowercases only that rest.
     */
    public String getIconName() {
        String name = getOverheadIcon().toString();
        return name.charAt(intConstants[0]) + name.substring(intConstants[1])
                .replaceAll(stringConstants[intConstants[0]], stringConstants[intConstants[1]]).trim().toLowerCase();
    }

    private int value;
    private Prayer prayer;

    /**
     * Only PROTECT_FROM_MISSILES switches to magic; any other value, including one given to
     * setPrayer, switches to missiles.
     */
    public void togglePrayer() {
        if (isSame(prayer, Prayer.PROTECT_FROM_MISSILES)) {
            prayer = Prayer.PROTECT_FROM_MAGIC;
            return;
        }
        prayer = Prayer.PROTECT_FROM_MISSILES;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    /**
     * A new wrapper starts on missile protection.
     */
    public NpcOverhead(NPC npc) {
        this.npc = npc;
        this.prayer = Prayer.PROTECT_FROM_MISSILES;
    }

    public void setValue(int value) {
        this.updateCount += intConstants[1];
        this.value = value;
    }

    public void setPrayer(Prayer prayer) {
        this.prayer = prayer;
    }

    public int getValue() {
        return this.value;
    }

    public Prayer getPrayer() {
        return prayer;
    }

    /**
     * Maps the first overhead id to a HeadIcon by ordinal and caches it. If the NPC, its
     * composition or its icon array is null, it returns the cached icon, which stays null until
     * one read succeeds.
     */
    public HeadIcon getOverheadIcon() {
        if (isNotNull(npc) && isNotNull(npc.getComposition())) {
            short[] overhead = ((RSNPCComposition)npc.getComposition()).getRsOverheadIcons();
            if (isNull(overhead)) {
                return overheadIcon;
            }

            overheadIcon = HeadIcon.values()[overhead[intConstants[0]]];
        }
        return overheadIcon;
    }

    private static int[] intConstants;
    static {
        initIntConstants();
    }

    private static void initIntConstants() {
        intConstants = new int[7];
        intConstants[0] = 0;
        intConstants[1] = 1;
        intConstants[2] = 6099;
        intConstants[3] = 333;
        intConstants[4] = 999;
        intConstants[5] = 3;
        intConstants[6] = 2;
    }

    private static String[] stringConstants;
    static {
        initStringConstants();
    }

    private static void initStringConstants() {
        stringConstants = new String[intConstants[6]];
        stringConstants[intConstants[0]] = decodeString("", "");
        stringConstants[intConstants[1]] = decodeString("", "");
    }

    // Assigned after the constant tables are filled.
    private static final int divisor = intConstants[3];
    private static final int varbitId = intConstants[2];

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    private static boolean isSame(Object o, Object p2) {
        return o == p2;
    }

    private static boolean isPositive(int v) {
        return v > 0;
    }

    private static boolean isGreaterOrEqual(int v, int d) {
        return v >= d;
    }

    /**
     * Base64-decodes the value as UTF-8, then XORs each character with the key, cycling through
     * the key by index modulo its length.
     */
    private static String decodeString(String value, String key) {
        value = new String(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] ks = key.toCharArray();
        char[] vs = value.toCharArray();
        int j = intConstants[0];
        for (char v : vs) {
            sb.append((char) (v ^ ks[j % ks.length]));
            j++;
        }
        return String.valueOf(sb);
    }
}
