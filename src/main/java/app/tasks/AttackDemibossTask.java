package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Actor;
import net.runelite.api.NPC;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.coords.ScenePoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.client.Static;

@TaskDesc(
        name = "Attacking Demiboss",
        priority = 3,
        blocking = true
)
public class AttackDemibossTask extends PrayerFlickTask
{
    private final NpcTimers state;

    private static int[] intTable;
    private static String[] stringTable;
    static {
        initIntTable();
        initStringTable();
    }
    private static String decryptAes(String encryptedText, String keyString) {
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(keyString.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[3], key);
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {e.printStackTrace();}
        return null;
    }
    private static boolean isZero(int i) {
        return i == intTable[1];
    }
    private static boolean isNonZero(int i) {
        return i != intTable[1];
    }
    private static boolean isSame(Object o, Object o1) {
        return o == o1;
    }
    private static boolean isNull(Object o) {
        return o == null;
    }
    private static boolean isNonNull(Object o) {
        return o != null;
    }
    private static boolean isLess(int i, int i1) {
        return i < i1;
    }
    private static boolean isPositive(int i) {
        return i > intTable[1];
    }
    private static String decodeXor(String x, String k) {
        x = new String(Base64.getDecoder().decode(x.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder output = new StringBuilder();
        char[] keyChars = k.toCharArray();
        int mod2index = 0;
        for (int i = intTable[1], xLen = x.length(); isLess(i, xLen); i++, mod2index++) {
            output.append((char) (x.charAt(i) ^ keyChars[mod2index % keyChars.length]));
        }
        return String.valueOf(output);
    }
    private static boolean isGreater(int i, int i1) {
        return i > i1;
    }
    private static String decryptDes(String data, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intTable[7]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {e.printStackTrace();}
        return null;
    }

    @Inject
    public AttackDemibossTask(
            NpcTimers state,
            TaskContext taskContext)
    {
        super(taskContext, ExploreMode.DEMI_BOSS_EXPLORE);
        this.state = state;
    }

    private static void initIntTable() {
        intTable = new int[8];
        intTable[0] = 1;
        intTable[1] = 0;
        intTable[2] = 12;
        intTable[3] = 2;
        intTable[4] = 3;
        intTable[5] = 4;
        intTable[6] = 0x45 ^ 0x40;
        intTable[7] = 0x69 ^ 0x61;
    }

    private static void initStringTable() {
        stringTable = new String[intTable[6]];
        stringTable[intTable[1]] = decryptDes("", "");
        stringTable[intTable[0]] = decodeXor("", "");
        stringTable[intTable[3]] = decryptAes("", "");
        stringTable[intTable[4]] = decryptAes("", "");
        stringTable[intTable[5]] = decryptAes("", "");
    }

    @Override
    public boolean execute()
    {
        var me = Players.getLocal();
        if (isNull(me))
            return intTable[1] != 0;

        var demiBoss = context.getDemiBoss();
        if (isNull(demiBoss))
            return intTable[1] != 0;

        var foodCount = Inventory.getCount(intTable[0] != 0, demiBoss.getDrop().getIdArray());
        if (isPositive(foodCount)) {
            return intTable[1] != 0;
        }

        var npc = NPCs.getNearest(demiBoss.getNpcIds());
        if (isNull(npc)) {
            npc = NPCs.getNearest(n -> isNonZero(DemiBoss.DRAGON.matches(n) ? 1 : 0)
                    || isNonZero(DemiBoss.DARK_BEAST.matches(n) ? 1 : 0));

            if (isNull(npc)) {
                return intTable[1] != 0;
            }
        }

        if (isNonZero(npc.isDead() ? 1 : 0)) {
            return intTable[0] != 0;
        }

        var distanceToNpc = npc.distanceTo(me);
        if (isGreater(distanceToNpc, intTable[2])) {
            ClientState clientState = context.getClientState();
            Room closestRoom = clientState.getRoom(npc.getWorldLocation());
            if (isNull(closestRoom)) {
                NPC finalNpc = npc;
                var adjacentRoom = clientState.findRooms(adjRoom ->
                                isNonZero(adjRoom.isDiscovered() ? 1 : 0)
                                        && isLess(adjRoom.getFarCorner().distanceTo(finalNpc.getWorldLocation()),
                                                finalNpc.getWorldLocation().distanceTo(me))
                        )
                        .stream()
                        .min(Comparator.comparingInt(room -> room.getFarCorner().distanceTo(me)))
                        .orElse(null);

                if (isNull(adjacentRoom))
                    return intTable[1] != 0;

                Log.info(stringTable[intTable[1]], npc.distanceTo(me));
                context.walkTo(adjacentRoom, Players.getLocal().getWorldLocation());
            }
            else {
                Log.info(stringTable[intTable[0]], npc.distanceTo(me));
                context.walkTo(
                        clientState.getRoom(npc.getWorldLocation()),
                        Players.getLocal().getWorldLocation()
                );
            }
            return intTable[0] != 0;
        }

        Actor target = me.getInteracting();
        if (isNull(target) && isZero(state.isHitTimerRunning() ? 1 : 0)) {
            Log.info(stringTable[intTable[3]]);
            npc.interact(stringTable[intTable[4]]);
            state.applyStun(intTable[5]);
            return intTable[0] != 0;
        }

        if (isSame(target, npc)) {
            int highestLineOfSightDistance = Integer.MIN_VALUE;
            int distanceWithLOS;
            WorldPoint useSpot = null;
            Room room = context.getClientState().getRoom(target.getWorldLocation());
            if (isNull(room))
                return intTable[0] != 0;
            // Pick the free tile farthest from the entrance that still has line of sight to the target
            for (var corner : room.getWorldArea().toWorldPointList()) {
                distanceWithLOS = corner.distanceTo(context.getClientState().getStartRoom().getBase());
                if (isGreater(distanceWithLOS, highestLineOfSightDistance)) {
                    if (isZero(Reachable.isObstacle(corner) ? 1 : 0)
                            && isNonZero(corner.toWorldArea()
                            .hasLineOfSightTo(Static.getClient().getTopLevelWorldView(),
                                    target.getWorldArea()) ? 1 : 0)) {
                        highestLineOfSightDistance = distanceWithLOS;
                        useSpot = corner;
                    }
                }
            }
            if (isNonNull(useSpot)) {
                if (isGreater(me.getWorldLocation().distanceTo(useSpot), intTable[4])) {
                    Log.info(stringTable[intTable[5]]);
                    var scenePoint = ScenePoint.fromWorld(useSpot);
                    Movement.setDestination(scenePoint.getX(), scenePoint.getY());
                    state.setHitTimer(Rand.nextInt(intTable[3], intTable[5]));
                }
            }
        }
        return intTable[0] != 0;
    }
}
