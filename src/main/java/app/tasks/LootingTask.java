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
import net.runelite.api.MenuAction;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.api.widgets.Tab;
import net.unethicalite.api.widgets.Tabs;

@TaskDesc(name = "Looting", priority = 10, blocking = true)
public class LootingTask extends PrayerFlickTask {

    private static final String[] strings;

    static {
        strings = new String[4];
        strings[0] = decodeXor("", "");
        strings[1] = decryptDes("", "");
        strings[2] = decryptDes("", "");
        strings[3] = decodeXor("", "");
    }

    @Inject
    public LootingTask(TaskContext context) {
        super(context, new ExploreMode[]{ExploreMode.OUTSIDE});
    }

    @Override
    public boolean execute() {
        Player local = Players.getLocal();
        if (local == null) {
            return false;
        }
        if (Prayers.anyActive()) {
            Prayers.disableAll();
        }
        final Item dropItem = Inventory.getFirst(item -> Arrays.stream(context.getConfig()
                        .dropping().split(strings[3])).anyMatch(p -> p
                        .trim()
                        .equals(String.valueOf(item.getId()))));
        if (dropItem != null) {
            dropItem.interact(strings[0]);
            return true;
        }
        if (SpellBook.STANDARD == SpellBook.getCurrent()
                && SpellBook.Standard.HIGH_LEVEL_ALCHEMY.canCast()) {
            final Item alchItem = Inventory.getFirst(item -> Arrays.stream(context.getConfig()
                            .alching().split(strings[2]))
                    .anyMatch(p -> p.trim().equals(String.valueOf(item.getId()))));
            final TileObject alchSpot = TileObjects.getNearest(NpcIdLists.ENTRANCE_OBJECT_ID);
            if (alchItem != null && alchSpot != null) {
                if (alchSpot.distanceTo(local) > 3) {
                    Movement.setDestination(alchSpot.menuPoint().getX(),
                            alchSpot.menuPoint().getY());
                    if (context.getConfig().waitAfterAttempt()) {
                        sleepWhile(Rand.nextInt(4, 8), () -> false);
                        return true;
                    }
                }
                if (!Tabs.isOpen(Tab.MAGIC)) {
                    Tabs.open(Tab.MAGIC);
                }
                Magic.cast(SpellBook.Standard.HIGH_LEVEL_ALCHEMY);
                alchItem.interact(0,
                        MenuAction.WIDGET_TARGET_ON_WIDGET.getId(),
                        alchItem.getSlot(),
                        WidgetInfo.INVENTORY.getId());
                if (context.getConfig().waitAfterAttempt()) {
                    sleepWhile(Rand.nextInt(5, 10), () -> false);
                }
                sleepWhile(1, () -> false);
                return true;
            }
        }
        if (Vars.getBit(NpcIdLists.LOBBY_VARBIT) == 1) {
            if (local.isMoving()) {
                return true;
            }
            if (Inventory.getFreeSlots() < 4) {
                return true;
            }
            if (context.getConfig().hopUntilEmpty() && Players.getAll().size() > 1) {
                return false;
            }
            final TileObject exitObject = TileObjects.getNearest(NpcIdLists.LOBBY_EXIT_OBJECT_ID);
            if (exitObject != null) {
                exitObject.interact(strings[1]);
                return true;
            }
        }
        return false;
    }

    // Derives a DES key from the MD5-style digest of the key and decrypts the Base64 text
    private static String decryptDes(String text, String key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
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
