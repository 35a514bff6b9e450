/*
 * Holds fixed NPC, object, item, projectile and varbit ids as static constants, arrays and
 * immutable lists, plus two NPC predicates that test an id against the SLOT_ ranges. A static
 * initializer runs first. It fills a private two-entry string table by Base64-decoding and
 * DES-decrypting text, then builds the remaining collections. BOSS_NAMES is the only collection
 * that reads that table. Callers read the public fields directly.
 */
package app.tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.NPC;

/**
 * NPC ID reference collections.
 * Centralized location for NPC identifier sets used by the plugin.
 */
public class NpcIdLists {

    // Matches NPC ids from SLOT_PHI to SLOT_UPSILON (inclusive)
    public static final Predicate<NPC> npcIdRangeFilterA = (npc) -> {
        // getId() is read twice per call. For example, id 9028 passes (9026 ≤ 9028 ≤ 9031) and
        // 9032 fails. Using constants declared further down is fine because they are compile-time
        // constants.
        return npc.getId() >= NpcIdLists.SLOT_PHI && npc.getId() <= NpcIdLists.SLOT_UPSILON;
    };

    // Matches NPC ids from SLOT_OMEGA to SLOT_IOTA (inclusive)
    public static final Predicate<NPC> npcIdRangeFilterB = (npc) -> npc.getId() >= NpcIdLists.SLOT_OMEGA && npc.getId() <= NpcIdLists.SLOT_IOTA;

    // Single NPC ids
    public static final int SLOT_OMEGA = 9040;
    /**
     * Filter A's range 9026–9031 and filter B's range 9040–9045 are each six consecutive ids, and
     * each of those twelve ids appears exactly once in idTableTwoDim.
     */
    public static final int SLOT_IOTA = 9045;
    public static final int SLOT_PHI = 9026;
    public static final int SLOT_UPSILON = 9031;
    public static final int BOSS_FIGHT_VARBIT = 9177;
    public static final int LOBBY_EXIT_OBJECT_ID = 37341;
    public static final int SLOT_ALPHA = 9043;
    public static final int SLOT_CHI = 8418;
    public static final int SLOT_GAMMA = 9028;
    public static final int SLOT_EPSILON = 9041;
    public static final int BOSS_ID = 9021;
    public static final int SECOND_BOSS_ID = 9036;
    public static final int SLOT_XI = 8422;
    public static final int ENTRANCE_OBJECT_ID = 37340;
    public static final int SLOT_SIGMA = 9042;
    public static final int SLOT_BETA = 9029;
    public static final int SLOT_DELTA = 9030;
    public static final int IN_GAUNTLET_VARBIT = 9178;
    public static final int SLOT_PI = 9044;
    public static final int LOBBY_VARBIT = 9179;
    public static final int SLOT_LAMBDA = 9027;

    public static final int[] HERB_IDS;

    public static final int[] valueTableB;
    public static final int[] valueTableC;
    public static final int[] HERB_SPOT_IDS;

    // Raw ID collections
    public static final List<Integer> idPairOne;
    public static final List<Integer> BOWL_OBJECT_IDS;
    public static final List<Integer> FISHING_SPOT_IDS;
    public static final List<Integer> idPairFour;
    public static final List<Integer> RETURN_ITEM_IDS;
    public static final List<Integer> TORNADO_NPC_IDS;
    public static final List<Integer> SAFE_GROUND_OBJECT_IDS;
    public static final List<Integer> VIAL_IDS;
    public static final List<Integer> UNFINISHED_POTION_IDS;
    public static final List<Integer> idSingletonFive;
    public static final List<Integer> idSingletonSix;
    public static final List<Integer> RANGE_OBJECT_IDS;
    public static List<Integer> FOOD_IDS;
    public static List<Integer> idListSeven;
    public static final List<Integer> POTION_IDS;
    public static List<Integer> idListNine;
    public static final List<Integer> BOSS_PROJECTILE_IDS;
    public static final List<Integer> idListFour;
    // Exit objects of the maze's start room
    public static final List<Integer> EXIT_OBJECT_IDS = List.of(36047, 36048);
    // Two rows of six ids each
    public static final int[][] idTableTwoDim;
    // Decoded text list (index 0 -> decodedStrings[0], index 1 -> decodedStrings[1])
    public static final List<String> BOSS_NAMES;

    // Decrypted strings
    private static String[] decodedStrings;

    // Static initialization
    static {
        // Must run before the tables below. BOSS_NAMES reads decodedStrings, and List.of
        // rejects null, so a failed decryption aborts class initialization.
        initDecodedStrings();

        HERB_IDS = new int[]{23871, 23834};

        valueTableB = new int[]{37339, 37337};
        // Same two ids as valueTableB, in the same order, as an immutable list.
        idPairOne = List.of(37339, 37337);

        valueTableC = new int[]{23861, 23820};
        // Same two ids as valueTableC, in the same order, as an immutable list.
        idPairFour = List.of(23861, 23820);

        HERB_SPOT_IDS = new int[]{36101, 36102, 35998, 35999};
        BOWL_OBJECT_IDS = List.of(36078, 35981);
        TORNADO_NPC_IDS = List.of(9025, 9039);

        // 36048 here and 36047 in idSingletonFive are the two entries of EXIT_OBJECT_IDS, held one
        // per list.
        idSingletonSix = List.of(36048);
        FOOD_IDS = List.of(23874);

        // Like List.of, singletonList returns a list that rejects add and set.
        VIAL_IDS = Collections.singletonList(23865);
        POTION_IDS = List.of(23882, 23883, 23884, 23885);
        // Same four ids as POTION_IDS.
        idListNine = List.of(23882, 23883, 23884, 23885);

        UNFINISHED_POTION_IDS = Collections.singletonList(23881);

        RETURN_ITEM_IDS = List.of(23904, 23858);
        idListSeven = List.of(25960, 25958);

        FISHING_SPOT_IDS = List.of(36062, 35965);
        SAFE_GROUND_OBJECT_IDS = List.of(36149, 36046);

        // Each row holds three ids from filter A's range followed by three from filter B's. Row 0
        // is 9028, 9026, 9027, 9040, 9041, 9042, and row 1 holds the remaining six.
        idTableTwoDim = new int[][]{
            new int[] {
                SLOT_GAMMA, SLOT_PHI, SLOT_LAMBDA, SLOT_OMEGA, SLOT_EPSILON, SLOT_SIGMA,
            },
            new int[] {
                SLOT_DELTA, SLOT_UPSILON, SLOT_BETA, SLOT_ALPHA, SLOT_PI, SLOT_IOTA,
            },
        };

        BOSS_PROJECTILE_IDS = List.of(1707, 1713, 1711, 1708, 1712, 1714);

        idSingletonFive = List.of(36047);

        RANGE_OBJECT_IDS = List.of(36077, 35980);

        // Message list
        BOSS_NAMES = List.of(decodedStrings[0], decodedStrings[1]);
        idListFour = List.of(249, 1720, 1723);
    }


    // DES decrypt (private, static)
    private static String decryptDes(String encodedStr, String saltKey) {
        // Stays null if any step below throws, and that null is what the caller receives.
        String retval = null;
        try {
            // Derive DES key via MD5, then truncate to 8 bytes
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] md5 = digest.digest(saltKey.getBytes(StandardCharsets.UTF_8));

            // DES keys are 8 bytes; MD5 is 16 bytes -> truncate
            byte[] keyBytes = Arrays.copyOf(md5, 8);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");

            // Plain "DES" selects the provider's default mode and padding, which in the standard
            // JDK is ECB with PKCS5 padding. Each 8-byte block is therefore decrypted on its own,
            // and the padding is stripped in doFinal.
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            // A 32-character Base64 input, like both inputs below, decodes to 24 bytes, which is
            // three DES blocks.
            byte[] cipherText = Base64.getDecoder().decode(encodedStr.getBytes(StandardCharsets.UTF_8));
            // Throws if the input length is not a multiple of 8 or if the padding is invalid, and
            // that exception lands in the catch below.
            byte[] plainText = cipher.doFinal(cipherText);
            retval = new String(plainText, StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // A failure is only printed here, so the method returns null instead of propagating
            // the exception.
            ex.printStackTrace();
        }
        return retval;
    }

    // Decrypt the string table
    private static void initDecodedStrings() {
        // Index order matters because BOSS_NAMES takes entry 0 and then entry 1. Each entry is
        // decrypted with its own key string, so the two keys are derived independently.
        decodedStrings = new String[]{
            decryptDes("zjthMgLIZcIezPydd5Oi2Ku3dJNXwWJl", "NDgAz"),
            decryptDes("9l34fT/huWTSJEzVCF2738uasO4TiP2+", "kSGBS")
        };
    }

}
