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
        // Inclusive range 9026 to 9031, six ids. The SLOT values are compile-time constants, so
        // using them before their declarations compiles.
        boolean conditionA = npc.getId() >= NpcIdLists.SLOT_PHI && npc.getId() <= NpcIdLists.SLOT_UPSILON;
        return conditionA;
    };

    // Matches NPC ids from SLOT_OMEGA to SLOT_IOTA (inclusive)
    public static final Predicate<NPC> npcIdRangeFilterB = (npc) -> npc.getId() >= NpcIdLists.SLOT_OMEGA && npc.getId() <= NpcIdLists.SLOT_IOTA;

    // Single NPC ids
    public static final int SLOT_OMEGA = 9040;
    public static final int SLOT_IOTA = 9045;
    public static final int SLOT_PHI = 9026;
    public static final int SLOT_UPSILON = 9031;
    public static final int SLOT_NU = 9177;
    public static final int SLOT_TAU = 37341;
    public static final int SLOT_ALPHA = 9043;
    public static final int SLOT_CHI = 8418;
    public static final int SLOT_GAMMA = 9028;
    public static final int SLOT_EPSILON = 9041;
    public static final int SLOT_THETA = 9021;
    public static final int SLOT_ETA = 9036;
    public static final int SLOT_XI = 8422;
    public static final int SLOT_KAPPA = 37340;
    public static final int SLOT_SIGMA = 9042;
    public static final int SLOT_BETA = 9029;
    public static final int SLOT_DELTA = 9030;
    public static final int SLOT_ZETA = 9178;
    public static final int SLOT_PI = 9044;
    public static final int SLOT_RHO = 9179;
    public static final int SLOT_LAMBDA = 9027;

    public static final int[] valueTableA;

    public static final int[] valueTableB;
    public static final int[] valueTableC;
    public static final int[] valueTableD;

    // Raw ID collections
    public static final List<Integer> idPairOne;
    public static final List<Integer> idPairTwo;
    public static final List<Integer> idPairThree;
    public static final List<Integer> idPairFour;
    public static final List<Integer> idPairSeven;
    public static final List<Integer> idPairEight;
    public static final List<Integer> idPairNine;
    public static final List<Integer> idSingletonOne;
    public static final List<Integer> idSingletonTwo;
    public static final List<Integer> idSingletonFive;
    public static final List<Integer> idSingletonSix;
    public static final List<Integer> idListFive;
    /**
     * Not final, so the reference can be swapped. The List.of value itself is immutable.
     */
    public static List<Integer> idListSix;
    public static List<Integer> idListSeven;
    public static final List<Integer> idListEight;
    public static List<Integer> idListNine;
    public static final List<Integer> idListTen;
    public static final List<Integer> idListFour;
    // Exit objects of the maze's start room
    public static final List<Integer> EXIT_OBJECT_IDS = List.of(36047, 36048);
    // Two rows of six ids each
    public static final int[][] idTableTwoDim;
    // Decoded text list (index 0 -> decodedStrings[0], index 1 -> decodedStrings[1])
    public static final List<String> decodedStringList;

    // Decrypted strings
    private static String[] decodedStrings;

    // Static initialization
    static {
        // Must run before the tables below. decodedStringList reads decodedStrings, and List.of
        // rejects null, so a failed decryption aborts class initialization.
        initDecodedStrings();

        // Final only fixes the reference; the array elements can still be overwritten.
        valueTableA = new int[]{23871, 23834};

        valueTableB = new int[]{37339, 37337};
        // Same ids as valueTableB, so change both together.
        idPairOne = List.of(37339, 37337);

        valueTableC = new int[]{23861, 23820};
        // Same ids as valueTableC, so change both together.
        idPairFour = List.of(23861, 23820);

        valueTableD = new int[]{36101, 36102, 35998, 35999};
        idPairTwo = List.of(36078, 35981);
        idPairEight = List.of(9025, 9039);

        idSingletonSix = List.of(36048);
        idListSix = List.of(23874);

        idSingletonOne = Collections.singletonList(23865);
        idListEight = List.of(23882, 23883, 23884, 23885);
        // Same four ids as idListEight.
        idListNine = List.of(23882, 23883, 23884, 23885);

        idSingletonTwo = Collections.singletonList(23881);

        idPairSeven = List.of(23904, 23858);
        idListSeven = List.of(25960, 25958);

        idPairThree = List.of(36062, 35965);
        idPairNine = List.of(36149, 36046);

        // Together the two rows hold exactly the ids 9026 to 9031 and 9040 to 9045 matched by the
        // two range filters.
        idTableTwoDim = new int[][]{
            new int[] {
                SLOT_GAMMA, SLOT_PHI, SLOT_LAMBDA, SLOT_OMEGA, SLOT_EPSILON, SLOT_SIGMA,
            },
            new int[] {
                SLOT_DELTA, SLOT_UPSILON, SLOT_BETA, SLOT_ALPHA, SLOT_PI, SLOT_IOTA,
            },
        };

        idListTen = List.of(1707, 1713, 1711, 1708, 1712, 1714);

        idSingletonFive = List.of(36047);

        idListFive = List.of(36077, 35980);

        // Message list
        decodedStringList = List.of(decodedStrings[0], decodedStrings[1]);
        idListFour = List.of(249, 1720, 1723);
    }


    // DES decrypt (private, static)
    private static String decryptDes(String encodedStr, String saltKey) {
        String retval = null;
        try {
            // Derive DES key via MD5, then truncate to 8 bytes
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] md5 = digest.digest(saltKey.getBytes(StandardCharsets.UTF_8));

            // DES keys are 8 bytes; MD5 is 16 bytes -> truncate
            byte[] keyBytes = Arrays.copyOf(md5, 8);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "DES");

            // Plain "DES" takes the provider's default mode and padding, which is ECB with PKCS5
            // padding in the standard JDK provider.
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            // A 32-character Base64 input decodes to 24 bytes, which is three 8-byte DES blocks.
            // Lengths that are not a multiple of 8 fail in doFinal.
            byte[] cipherText = Base64.getDecoder().decode(encodedStr.getBytes(StandardCharsets.UTF_8));
            byte[] plainText = cipher.doFinal(cipherText);
            retval = new String(plainText, StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // Any failure (bad Base64, wrong key, bad padding) is only printed, and null is
            // returned.
            ex.printStackTrace();
        }
        return retval;
    }

    // Decrypt the string table
    private static void initDecodedStrings() {
        decodedStrings = new String[]{
            decryptDes("zjthMgLIZcIezPydd5Oi2Ku3dJNXwWJl", "NDgAz"),
            decryptDes("9l34fT/huWTSJEzVCF2738uasO4TiP2+", "kSGBS")
        };
    }

}
