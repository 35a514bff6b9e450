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

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(priority = 5, name = "Traversing home")
public class TraverseHome extends PrayerFlickTask {
    private static final String[] MESSAGES = new String[2];

    static {
        MESSAGES[0] = decryptDes("",
                "");
        MESSAGES[1] = decryptBlowfish("", "mERTO");
    }

    @Inject
    public TraverseHome(TaskContext context) {
        super(context, new ExploreMode[]{
                ExploreMode.DEMI_BOSS_EXPLORE,
                ExploreMode.EXTRA_FOOD_EXPLORE
        });
    }


    private boolean hasT3Setup() {
        return context.getConfig().makeT3Offhand() && context.getConfig().goHomeT3();
    }

    @Override
    public boolean execute() {
        final Player local = Players.getLocal();
        if (local == null) {
            return false;
        }

        if (context.getDemiBoss() != null && GauntletResource.CRYSTAL_ORB.getCount() == 0) {
            return false;
        }

        final boolean notReady = !context.isReady() && (!context.hasFlag(GauntletFlag.TIER_3_STAFF) || !hasT3Setup());
        final Item returnItem = Inventory.getFirst(x -> NpcIdLists.RETURN_ITEM_IDS.contains(x.getId()));
        // Stay while not ready, progress is high enough and the inventory is not full
        if (notReady && context.getStage() >= 30 && !Inventory.isFull()) {
            return false;
        }

        // Walk home when there is no teleport item
        if (returnItem == null) {
            Log.info(MESSAGES[0]);
            return context.walkTo(context.getClientState().getStartRoom(), local.getWorldLocation());
        }

        returnItem.interact(MESSAGES[1]);
        return true;
    }

    // Decodes an obfuscated string constant
    private static String decryptBlowfish(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decodes an obfuscated string constant
    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
