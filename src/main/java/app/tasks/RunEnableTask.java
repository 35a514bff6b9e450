package app.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Enabling Run", priority = 5)
public class RunEnableTask extends Task {
    @Override
    public boolean run() {
        if (!Movement.isStaminaBoosted() && Movement.getRunEnergy() <= 10) {
            final Item potion = Inventory.getFirst(i -> NpcIdLists.idListNine.contains(i.getId()));
            if (potion != null) {
                potion.interact(strings[0]);
                return true;
            }
        }

        if (Movement.getRunEnergy() <= 15) {
            return false;
        }

        if (!Movement.isRunEnabled()) {
            if (Widgets.get(WidgetInfo.MINIMAP_TOGGLE_RUN_ORB) == null) {
                return false;
            }

            Movement.toggleRun();
            return true;
        }

        return false;
    }

    private static String[] strings;
    private static int[] ints;
    static {
        RunEnableTask.initInts();
        RunEnableTask.initStrings();
    }

    private static void initStrings() {
        strings = new String[ints[2]];

        strings[ints[1]] = decryptDes("QPBC3VuCtFA=", "vgPUP");
    }

    private static void initInts() {
        ints = new int[6];

        ints[0] = 10;
        ints[1] = 0;
        ints[2] = 1;
        ints[3] = 15;
        ints[4] = 8;
        ints[5] = 2;

    }

    private static String decryptDes(final String message, final String key) {
        try {
            final SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), ints[4]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ints[5], spec);

            return new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (final Exception exception) {
            exception.printStackTrace();

            return null;
        }
    }

}
