/*
 * Watches the gauntlet lobby and hops to a comparable world once a kill threshold is reached or,
 * optionally, while other players are visible. run works as a small state machine across calls: it
 * first opens the world hopper, then requests a hop and stores the departing world id in
 * lastWorldId. On a later call it sees a different world id, clears lastWorldId and resets the
 * kill count to zero. onChatMessage shares lastWorldId with run and clears it when a game message
 * contains a given text, so the next eligible run hops again without counting an arrival. The
 * filter texts come from a static array decoded once at class load.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.plugins.gauntlet.GauntletConfig;
import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.ChatMessageType;
import net.runelite.api.World;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.game.Worlds;
import net.unethicalite.client.Static;

/**
 * Task that hops worlds after the given amount of kills
 *
 */
@TaskDesc(name = "Hopping", priority = 100, register = true, blocking = true)
public class WorldHopTask extends Task {

    private final TaskContext context;
    private final GauntletConfig config;
    private final SquireGauntlet gauntlet;

    /**
     * -1 means no hop is pending; any other value is the id of the world the last hop was
     * requested from.
     */
    private int lastWorldId = -1;

    private boolean hopRequested;

    @Inject
    public WorldHopTask(GauntletConfig config, SquireGauntlet gauntlet, TaskContext context) {
        this.config = config;
        this.gauntlet = gauntlet;
        this.context = context;
    }

    @Subscribe
    public void onChatMessage(ChatMessage message) {
        // Messages of any other type are ignored; notSame compares the enum constants by identity.
        if (notSame(message.getType(), ChatMessageType.GAMEMESSAGE) &&
            notSame(message.getType(), ChatMessageType.SPAM) &&
            notSame(message.getType(), ChatMessageType.CONSOLE) &&
            notSame(message.getType(), ChatMessageType.ENGINE)) {
            return;
        }

        if (isNonZero(message.getMessage().contains(strings[0]) ? 1 : 0)) {
            // Clearing the pending id means a later run hops again instead of treating the current
            // world as the arrival and zeroing kills.
            lastWorldId = -1;
        }
    }

    @Override
    public boolean run() {
        // Nothing happens while logged out or while the gauntlet plugin is paused.
        if (isZero(context.isLoggedIn() ? 1 : 0) || isNonZero(gauntlet.isPaused() ? 1 : 0)) {
            return false;
        }
        // Hopping is only attempted while the lobby varbit reads 1.
        if (notEqual(Vars.getBit(NpcIdLists.LOBBY_VARBIT), 1)) {
            return false;
        }
        // && binds tighter than ||, so this reads (threshold set and reached) or (hop-until-empty
        // and more than one visible player). With hopAfterKills at 5, 5 kills trigger a hop
        // because the test is not-less-than, while 4 do not; a threshold of 0 disables the kill
        // rule.
        if (isPositive(config.hopAfterKills()) && !lessThan(gauntlet.getTotalKills(), config.hopAfterKills()) ||
            (isNonZero(config.hopUntilEmpty() ? 1 : 0) && greaterThan(Players.getAll().size(), 1))) {
            // With delayHopIfEmpty set, a hop is postponed while one or no players are visible,
            // even if the kill threshold has been reached.
            if (isNonZero(config.delayHopIfEmpty() ? 1 : 0) && lessOrEqual(Players.getAll().size(), 1)) {
                return false;
            }

            // Opening the hopper uses up this cycle; the hop itself is tried on a later run once
            // it is open.
            if (isZero(Worlds.isHopperOpen() ? 1 : 0)) {
                Worlds.openHopper();
                return true;
            }
            World current = Worlds.getCurrentWorld();
            if (isNull(current)) {
                // Returning true without hopping keeps the task active until the current world can
                // be read.
                return true;
            }
            // Since kills drop to 0 here, the next hop needs the threshold to be reached again.
            if (notEqual(lastWorldId, -1) && notEqual(lastWorldId, current.getId())) {
                // Arrived on another world since the last hop; reset the kill count
                lastWorldId = -1;
                gauntlet.setTotalKills(0);
                return false;
            }

            // Used below to decide which skill-total worlds the account may enter.
            int totalLevel = Static.getClient().getTotalLevel();

            // A candidate must have a different id, be a members world in the same location, and
            // not be a PK, PvP arena, league, tournament or quest speed-run world. A skill-total
            // world qualifies only if the number before strings[1] in its activity text is
            // strictly below the total level: a requirement of 1500 passes at total level 1800 but
            // not at exactly 1500.
            Worlds.hopTo(Worlds.getRandom(world -> {
                return (notEqual(world.getId(), current.getId()) &&
                    isNonZero(world.isMembers() ? 1 : 0) &&
                    equal(world.getLocation(), current.getLocation())
                    && isZero(world.isAllPkWorld() ? 1 : 0)
                    && isZero(world.isPvpArena() ? 1 : 0) &&
                    isZero(world.isLeague() ? 1 : 0) && isZero(world.isTournament() ? 1 : 0)
                    && isZero(world.isQuestSpeedRun() ? 1 : 0) &&
                    (!isNonZero(world.isSkillTotal() ? 1 : 0) ||
                        lessThan(Integer.parseInt(world.getActivity().substring(0,
                            world.getActivity()
                                .indexOf(strings[1])))
                        , totalLevel)));
            }));
            // Recording the departure world lets a later run detect the arrival by a changed world
            // id.
            lastWorldId = current.getId();
            return true;
        }

        return false;
    }

    /**
     * Index 0 is the chat text that cancels a pending hop; index 1 ends the required total level
     * in a world's activity text.
     */
    private static String[] strings;

    static {
        initStrings();
    }

    private static boolean greaterThan(int left, int right) {
        return left > right;
    }

    private static boolean lessOrEqual(int left, int right) {
        return left <= right;
    }

    private static boolean lessThan(int left, int right) {
        return left < right;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean equal(int left, int right) {
        return left == right;
    }

    private static boolean notEqual(int left, int right) {
        return left != right;
    }

    private static void initStrings() {
        strings = new String[2];
        strings[0] = HashedKeyCipher.decrypt("", "");
        strings[1] = XOR.decrypt("", "");
    }

    private static class XOR {
        public static String decrypt(String message, String key) {
            // The decoded bytes are read as UTF-8 text first, so the XOR works on chars rather
            // than raw bytes.
            message = new String(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);

            StringBuilder decrypted = new StringBuilder();

            char[] keyChars = key.toCharArray();
            int index = 0;
            for (char c : message.toCharArray()) {
                // The key repeats cyclically: with a 3-char key, the fifth char (index 4) is XORed
                // with keyChars[1].
                decrypted.append((char) (c ^ keyChars[index % keyChars.length]));
                index++;
            }

            return String.valueOf(decrypted);
        }
    }


    private static class HashedKeyCipher {

        public static String decrypt(String encrypted, String key) {
            try {
                MessageDigest digest = MessageDigest.getInstance("");
                // The whole digest of the key is used as the secret key; any failure below is
                // printed and becomes a null return.
                SecretKeySpec secretKey = new SecretKeySpec(digest.digest(key.getBytes(StandardCharsets.UTF_8)), "");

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

    private static boolean notSame(Object left, Object right) {
        // Reference comparison, which is exact for enum constants such as ChatMessageType.
        return left != right;
    }

    private static boolean isPositive(int value) {
        // A zero or negative hopAfterKills therefore counts as disabled in run.
        return value > 0;
    }
}
