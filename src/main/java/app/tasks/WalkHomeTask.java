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
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

/**
 * Task responsible for walking the player back to the start room.
 * 
 * <p>It runs in EXTRA_FOOD_EXPLORE mode. When the bot is not yet prepared, it only acts
 * once the crystal shard / fish resource check and the supply check pass.</p>
 * 
 * <p>A return item from the inventory is used when there is one; otherwise the bot walks
 * to the start room.</p>
 */
@TaskDesc(name = "Walking home", priority = 1)
public class WalkHomeTask extends PrayerFlickTask {

    /**
     * Constructor for the WalkHomeTask.
     * 
     * @param context The shared task execution context
     */
    @Inject
    public WalkHomeTask(TaskContext context) {
        super(context, ExploreMode.EXTRA_FOOD_EXPLORE);
    }

    /**
     * Uses a return item or walks to the start room.
     * 
     * @return {@code true} if an action was taken, {@code false} otherwise
     */
    @Override
    public boolean execute() {
        final Player local = Players.getLocal();

        if (local == null) {
            return false;
        }

        if (!context.isPrepared()) {

            if (!context.anyResource(res -> res == GauntletResource.CRYSTAL_SHARD || res == GauntletResource.FISH)) {
                return false;
            }
            if (!context.hasEnoughSupplies()) {

                return false;
            }
        }

        // Use a return item if one is in the inventory
        Item returnItem = Inventory.getFirst(item -> NpcIdLists.RETURN_ITEM_IDS.contains(item.getId()));
        if (returnItem != null) {
            returnItem.interact(actionNames[0]);
            return true;
        }

        return context.walkTo(context.getClientState().getStartRoom(), local.getWorldLocation());
    }

    private static int[] intConstants5;

    private static String[] actionNames;

    static {
        initIntConstants5();
        initActionNames();
    }

    private static void initIntConstants5() {
        intConstants5 = new int[4];
        intConstants5[0] = " ".length();
        intConstants5[1] = 0;
        intConstants5[2] = 8;
        intConstants5[3] = "  ".length();
    }

    private static void initActionNames() {
        actionNames = new String[intConstants5[0]];
        actionNames[intConstants5[1]] = decryptString("JJpglSeYJcfgPf0U4PeLIA==", "EuwIR");
    }

    private static String decryptString(String string, String string2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(string2.getBytes(StandardCharsets.UTF_8)), intConstants5[2]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants5[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
}
