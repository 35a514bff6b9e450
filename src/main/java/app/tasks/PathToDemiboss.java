package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(priority = 1, name = "Pathing to Demiboss")
public class PathToDemiboss extends PrayerFlickTask {
    private static final String[] MESSAGES = new String[4];

    static {
        MESSAGES[0] = decryptBlowfish("", "");
        MESSAGES[1] = decryptXor("", "");
        MESSAGES[2] = decryptDes("", "");
        MESSAGES[3] = decryptBlowfish("", "FSURP");
    }

    private final TaskContext context;

    @Inject
    public PathToDemiboss(final TaskContext context) {
        super(context, new ExploreMode[]{ExploreMode.DEMI_BOSS_EXPLORE});
        this.context = context;
    }

    @Override
    public boolean execute() {
        final Player p = Players.getLocal();
        // Only act while idle and allowed to walk
        if (p == null || p.getInteracting() != null || !Movement.shouldWalk())
            return false;

        final DemiBoss b = context.getDemiBoss();
        if (b == null)
            return false;

        if (Inventory.getCount(true, b.getDrop().getIdArray()) > 0) {
            return false;
        }

        final ClientState s = context.getClientState();
        if (s == null) {
            Log.info(MESSAGES[0]);
            return false;
        }

        final List<Room> rooms = s.findRooms(x -> x.getDemiBoss() == b);
        if (!rooms.isEmpty()) {
            final Room room = rooms.get(0);
            if (!room.containsPoint(p.getWorldLocation())) {
                // Teleport when the home room is much closer to the target room than we are
                if (room.getFarCorner().distanceTo(p) > 1.5 * room.getFarCorner().distanceTo(s.getStartRoom().getFarCorner())) {
                    final Item i = Inventory.getFirst(x -> NpcIdLists.RETURN_ITEM_IDS.contains(x.getId()));
                    // Use the teleport item if we have one, otherwise walk to the home room
                    if (i != null) {
                        i.interact(MESSAGES[1]);
                    } else {
                        context.walkTo(s.getStartRoom(), p.getWorldLocation());
                    }
                } else {
                    context.walkTo(room, p.getWorldLocation());
                }
                return true;
            }

            return false;
        }

        final List<Room> unvisitedRooms = s.findRooms(x -> !x.isDiscovered() && x.isCorridor());
        if (unvisitedRooms.isEmpty()) {
            Log.info(MESSAGES[2]);
            return false;
        }

        unvisitedRooms.sort(Comparator.comparingInt(x -> x.getBase().distanceTo(p.getWorldLocation())));
        final Room room = unvisitedRooms.get(0);
        Log.info(MESSAGES[3]);
        return context.walkTo(room, p.getWorldLocation());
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
    private static String decryptXor(String data, String key) {
        data = new String(Base64.getDecoder()
                .decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char ch : data.toCharArray()) {
            builder.append((char) (ch ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }
}
