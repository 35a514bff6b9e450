package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.plugins.gauntlet.GauntletConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Starting a gauntlet", priority = 3, blocking = true)
public class GauntletStartTask extends PrayerFlickTask {

    private static final String[] strings;

    static {
        strings = new String[3];
        strings[0] = decodeXor("", "");
        strings[1] = decrypt("", "");
        strings[2] = decrypt("", "");
    }

    private final GauntletConfig config;

    private int ticksLeft = 0;

    @Inject
    public GauntletStartTask(TaskContext context, GauntletConfig config) {
        super(context, new ExploreMode[]{ExploreMode.OUTSIDE});
        this.config = config;
    }

    @Override
    public boolean execute() {
        if (Inventory.getFirst(item -> Arrays.stream(context.getConfig()
                        .alching().split(strings[2]))
                .anyMatch(p -> p.trim().equals(String.valueOf(item.getId())))) != null
                && Magic.canCast(SpellBook.Standard.HIGH_LEVEL_ALCHEMY)) {
            return false;
        }
        if (config.waitAfterAttempt() && ticksLeft > 0) {
            ticksLeft -= 1;
            return true;
        }
        if (Dialog.isViewingOptions() && Dialog.hasOption(strings[0])) {
            Dialog.chooseOption(strings[1]);
            return true;
        }
        if (Dialog.canContinue()) {
            Dialog.continueSpace();
            return true;
        }
        final TileObject entrance = TileObjects.getNearest(NpcIdLists.ENTRANCE_OBJECT_ID);
        if (entrance != null) {
            int actionIndex = context.isAltClick() ? 1 : 0;
            entrance.interact(actionIndex);
            sleepWhile(10, () -> false);
            ticksLeft = Rand.nextInt(20, 100);
            return true;
        }
        return false;
    }

    private static String decrypt(String text, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decodes the Base64 text and XORs it with the repeating key
    private static String decodeXor(String text, String key) {
        text = new String(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : text.toCharArray()) {
            sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(sb);
    }
}
