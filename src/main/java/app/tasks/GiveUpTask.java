package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.coords.ScenePoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

/**
 * Task responsible for giving up on the gauntlet run.
 * 
 * <p>It runs in GIVE_UP mode while the player is not moving.</p>
 * 
 * <ol>
 *   <li>Inside the start room: interact with the nearest exit object, increase the
 *       give-up count and log it.</li>
 *   <li>Outside the start room: use a return item from the inventory if there is one,
 *       otherwise walk towards the start room.</li>
 * </ol>
 */
@TaskDesc(name = "Giving up", priority = 100, blocking = true)
public class GiveUpTask extends PrayerFlickTask {

    /**
     * The gauntlet plugin, which keeps the give-up count.
     */
    private final SquireGauntlet gauntlet;

    /**
     * Constructor for the GiveUpTask.
     * 
     * @param gauntlet The gauntlet plugin that keeps the give-up count
     * @param context The shared task execution context
     */
    @Inject
    public GiveUpTask(final SquireGauntlet gauntlet, final TaskContext context) {
        super(context, ExploreMode.GIVE_UP);
        this.gauntlet = gauntlet;
    }

    /**
     * Exits from the start room, or gets back to it first.
     * 
     * @return {@code true} if an action was taken, {@code false} otherwise
     */
    @Override
    public boolean execute() {
        final ClientState state = context.getClientState();
        final Player local = Players.getLocal();

        if (state == null || local == null) {
            return false;
        }

        if (local.isMoving()) {
            return false;
        }

        if (state.getStartRoom().containsPoint(local.getWorldLocation())) {
            // Interact with the nearest exit object
            TileObject exitObject = TileObjects.getNearest((t) -> {
                return NpcIdLists.EXIT_OBJECT_IDS.contains(t.getId());
            });

            if (exitObject == null) {
                return false;
            }

            if (Players.getLocal().isMoving()) {
                return true;
            }

            exitObject.interact(actionNames[0]);
            gauntlet.setGiveUps(gauntlet.getGiveUps() + 1);
            Log.info("Unlucky spawns or no T3 Magic weapon. Giving up, count: " + gauntlet.getGiveUps());
            return true;
        }

        // Outside the start room: use a return item, otherwise walk back
        Item returnItem = Inventory.getFirst(item -> NpcIdLists.RETURN_ITEM_IDS.contains(item.getId()));
        if (returnItem != null) {
            returnItem.interact(actionNames[1]);
        } else {
            ScenePoint point = ScenePoint.fromWorld(state.getStartRoom().getBase().dx(6).dy(6));
            Movement.setDestination(point.getX(), point.getY());
        }
        return true;
    }

    private static int[] intConstants6;

    private static String[] actionNames;

    static {
        initIntConstants6();
        initActionNames();
    }

    private static void initIntConstants6() {
        intConstants6 = new int[4];
        intConstants6[0] = " ".length();
        intConstants6[1] = 0;
        intConstants6[2] = 6;
        intConstants6[3] = "  ".length();
    }

    private static void initActionNames() {
        actionNames = new String[intConstants6[3]];
        actionNames[intConstants6[1]] = decryptBlowfish("GeXa/MtQ1nBkOsCBg6dZLw==", "WhVdb");
        actionNames[intConstants6[0]] = decryptBlowfish("y7nIgiER96I6U0Li3GMgPg==", "CcAvU");
    }

    private static String decryptBlowfish(String string, String string2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("MD5")
                            .digest(string2.getBytes(StandardCharsets.UTF_8)),
                    "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(intConstants6[3], secretKeySpec);
            return new String(
                    cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
}
