/*
 * In AFK mode, and only when the enterBossRoom config is on, either fishes or approaches the
 * nearest object whose id is in NpcIdLists.idPairFour. It fishes when the count of item intPool[2]
 * is at or below abortFishAmount. Once that object is within intPool[3] tiles and a target exists,
 * it logs if the target is already beside the object and otherwise interacts with it. In every
 * other case it walks toward the object. The static block fills intPool and then three strings
 * through the XOR, DES and Blowfish helpers.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.TileObject;
import net.unethicalite.api.coords.ScenePoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Entering boss room", priority = 1)
public class EnterBossRoomTask extends PrayerFlickTask {

    /**
     * Holds flag values, an item id, a distance bound, the cipher mode and the DES key length;
     * filled by initInts.
     */
    private static int[] intPool;
    private static String[] stringPool;

    static {
        // initStrings depends on intPool for its array size, its slots and the cipher parameters.
        EnterBossRoomTask.initInts();
        EnterBossRoomTask.initStrings();
    }

    @Inject
    public EnterBossRoomTask(final TaskContext ctx) {
        super(ctx, new ExploreMode[] { ExploreMode.AFK });
    }

    /**
     * Same scheme as the DES helper in ConsumeSuppliesTask, except the key is cut to intPool[6]
     * bytes.
     */
    private static String decryptDes(final String arg,
            final String arg2) {
        try {
            final SecretKeySpec v1 = new SecretKeySpec(
                    Arrays.copyOf(
                            MessageDigest
                                    .getInstance("")
                                    .digest(arg2.getBytes(
                                            StandardCharsets.UTF_8)),
                            EnterBossRoomTask.intPool[6]),
                    "DES");
            final Cipher v2 = Cipher.getInstance("DES");
            v2.init(EnterBossRoomTask.intPool[4], v1);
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

    private static boolean isLessThan(final int left,
            final int right) {
        return left < right;
    }

    private static boolean isAtMost(final int left,
            final int right) {
        return left <= right;
    }

    /**
     * Base64-decodes the input, then XORs each character with a key character at a rolling index
     * that wraps around the key. With a three-character key and starting offset s, character i
     * uses key character (s + i) % 3.
     */
    private static String xorDecode(String arg, final String arg2) {
        arg = new String(
                Base64.getDecoder()
                        .decode(arg.getBytes(
                                StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        final StringBuilder v2 = new StringBuilder();
        final char[] v3 = arg2.toCharArray();
        int v4 = intPool[1];
        final char[] v5_1 = arg.toCharArray();
        final int v6 = v5_1.length;
        int v7 = intPool[1];
        while (isLessThan(v7, v6)) {
            final char v8 = v5_1[v7];
            v2.append(
                    (char) (
                            v8 ^ v3[v4 % v3.length]));
            ++v4;
            ++v7;
        }
        return String.valueOf(v2);
    }

    private static boolean isNotNull(final Object arg) {
        return arg != null;
    }

    private static boolean isGreaterThan(final int left,
            final int right) {
        return left > right;
    }

    /**
     * Slots 0, 4 and 5 are lengths of one-, two- and three-character strings; the others come from
     * constant arithmetic.
     */
    private static void initInts() {
        EnterBossRoomTask.intPool = new int[7];
        EnterBossRoomTask.intPool[0] = " ".length();
        EnterBossRoomTask.intPool[1] = (0x94 ^ 0x8E) & ~(0x57 ^ 0x4D);
        EnterBossRoomTask.intPool[2] = -(0x96 ^ 0xBC) & (~0x2200 & 0x7F6B);
        EnterBossRoomTask.intPool[3] = 0xE5 ^ 0xB8
                ^ (4 ^ 0x5C);
        EnterBossRoomTask.intPool[4] = "  ".length();
        EnterBossRoomTask.intPool[5] = "   ".length();
        EnterBossRoomTask.intPool[6] = 0x5F ^ 0xD ^ (0x5E ^ 4);
    }

    /**
     * Three slots, one per decoder, at the indices held in intPool[1], intPool[0] and intPool[4].
     */
    private static void initStrings() {
        EnterBossRoomTask.stringPool = new String[EnterBossRoomTask.intPool[5]];
        EnterBossRoomTask.stringPool[intPool[1]] = xorDecode("", "");
        EnterBossRoomTask.stringPool[intPool[0]] = decryptDes("", "");
        EnterBossRoomTask.stringPool[intPool[4]] = decryptBlowfish("", "aFecd");
    }

    @Override
    public boolean execute() {
        // With entering disabled the task returns the intPool[1] flag and does nothing.
        if (isZero(
                context.getConfig()
                        .enterBossRoom()
                                ? 1 : 0)) {
            return intPool[1] != 0;
        }
        // At or below the threshold the task fishes first: with abortFishAmount 5 and 5 of item
        // intPool[2] held, it takes the fishing branch.
        if (isAtMost(
                Inventory.getCount(new int[] {
                        intPool[2]
                }),
                context.getConfig()
                        .abortFishAmount())) {
            final TileObject freeFishSpot = TileObjects
                    .getNearest((
                            final TileObject t) -> NpcIdLists.FISHING_SPOT_IDS
                                    .contains(
                                            t.getId()));
            // No matching fishing spot returns the intPool[1] flag without moving.
            if (isNull(freeFishSpot)) {
                return intPool[1] != 0;
            }
            freeFishSpot.interact(stringPool[intPool[1]]);
            return intPool[0] != 0;
        }
        // Reached only when the item count is above abortFishAmount.
        final TileObject waterAltar = TileObjects
                .getNearest((
                        final TileObject t) -> NpcIdLists.idPairFour
                                .contains(t.getId()));
        if (isNull(waterAltar)) {
            return intPool[1] != 0;
        }
        final Actor target = context.getTarget();
        // Interacting needs a target and the object no more than intPool[3] tiles from the player;
        // otherwise the walk below runs.
        if (isNotNull(target)
                && !isGreaterThan(waterAltar.distanceTo(
                        Players.getLocal()),
                        intPool[3])) {
            // Target area within intPool[0] tiles of the object: it only logs and reports the call
            // as handled.
            if (isAtMost(
                    target.getWorldArea()
                            .distanceTo(
                                    waterAltar.getWorldLocation()),
                    intPool[0])) {
                Log.info(stringPool[intPool[0]]);
                return intPool[0] != 0;
            }
            waterAltar.interact(stringPool[intPool[4]]);
            return intPool[0] != 0;
        }
        // Converts the world location to scene coordinates for Movement.setDestination.
        final ScenePoint pos = ScenePoint.fromWorld(waterAltar.getWorldLocation());
        Movement.setDestination(pos.getX(), pos.getY());
        return intPool[0] != 0;
    }

    /**
     * Like decryptDes, but the full digest is the Blowfish key, with no truncation.
     */
    private static String decryptBlowfish(final String arg,
            final String arg2) {
        try {
            final SecretKeySpec v1 = new SecretKeySpec(
                    MessageDigest.getInstance("")
                            .digest(arg2.getBytes(
                                    StandardCharsets.UTF_8)),
                    "Blowfish");
            final Cipher v2 = Cipher.getInstance("Blowfish");
            v2.init(intPool[4], v1);
            return new String(
                    v2.doFinal(
                            Base64.getDecoder().decode(
                                    arg.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        }
        catch (final Exception v0) {
            v0.printStackTrace();
            return null;
        }
    }

    private static boolean isNull(final Object arg) {
        return arg == null;
    }

    private static boolean isZero(final int arg) {
        return arg == 0;
    }
}
