/*
 * Finds the nearest NPC that is interacting with the local player and offers a particular menu
 * action, then triggers a second action on it to pick it up. Both action names sit in a static
 * array that the class initializer fills once. It fills them through two small decryptors, each of
 * which hashes a key, Base64-decodes the ciphertext and decrypts it with a JCE Cipher. run only
 * proceeds while the shared TaskContext reports a logged-in session, and returns true only when it
 * actually sent an interaction.
 */
package app.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Picking up pet", priority = 250, blocking = true)
public class PetPickupTask extends Task {

    private final TaskContext context;

    @Inject
    public PetPickupTask(TaskContext context) {
        this.context = context;
    }

    @Override
    public boolean run() {
        // Booleans are turned into 0/1 ints before testing; returning false while logged out means
        // no NPC lookup happens.
        if (!isNonZero(context.isLoggedIn() ? 1 : 0)) {
            return false;
        }

        // Both conditions must hold: the NPC's interaction target equals the local player, and one
        // of its actions matches strings[1] exactly, case included.
        NPC pet = NPCs.getNearest(npc -> isNonZero(Players.getLocal().equals(npc.getInteracting()) ? 1 : 0) &&
            isNonZero(npc.hasAction(action -> strings[1].equals(action)) ? 1 : 0));
        if (isNull(pet)) {
            return false;
        }

        // strings[0] is the action sent, which need not be the same text as the one used to select
        // the NPC.
        pet.interact(strings[0]);

        return true;
    }

    /**
     * Filled once at class load: index 0 is the action to invoke, index 1 the action used to
     * recognize the target.
     */
    private static String[] strings;

    static {
        initStrings();
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static void initStrings() {
        strings = new String[2];
        strings[0] = DES.decrypt("", "");
        strings[1] = HashedKeyCipher.decrypt("", "");
    }

    private static class DES {
        public static String decrypt(String encrypted, String key) {
            try {
                // The digest is truncated or zero-padded to 8 bytes, the key length a DES
                // SecretKeySpec expects.
                SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                    8), "DES");
                Cipher cipher = Cipher.getInstance("DES");

                cipher.init(Cipher.DECRYPT_MODE, secretKey);

                byte[] decrypted = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
                return new String(cipher.doFinal(decrypted), StandardCharsets.UTF_8);
            } catch (Exception e) {
                // Any failure is printed and turned into a null return, so callers get null rather
                // than an exception.
                e.printStackTrace();
            }
            return null;
        }
    }

    private static class HashedKeyCipher {
        public static String decrypt(String encrypted, String key) {
            try {
                // Unlike DES above, the whole digest becomes the key, so its length must suit
                // whatever cipher is requested.
                SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
                Cipher cipher = Cipher.getInstance("");

                cipher.init(Cipher.DECRYPT_MODE, secretKey);

                byte[] decrypted = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
                return new String(cipher.doFinal(decrypted), StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
