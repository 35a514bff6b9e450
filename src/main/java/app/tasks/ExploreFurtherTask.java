package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Comparator;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
        name = "Exploring further",
        priority = 1
)
public class ExploreFurtherTask extends PrayerFlickTask
{
    private static int[] intTable;
    private static String[] stringTable;

    static {
        initIntTable();
        initStringTable();
    }
    private static void initIntTable() {
        intTable = new int[3];
        intTable[0] = 2;
        intTable[1] = 0;
        intTable[2] = 1;
    }
    private static boolean isNull(Object o) {
        return o == null;
    }
    private static boolean isLess(int i, int i1) {
        return i < i1;
    }
    private static void initStringTable() {
        stringTable = new String[intTable[2]];
        stringTable[intTable[1]] = decodeXor("", "");
    }
    private static boolean isNonZero(int i) {
        return i != intTable[1];
    }


    private static boolean isSame(Object o, Object o1) {
        return o == o1;
    }
    private static boolean isNonNull(Object o) {
        return o != null;
    }
    private static boolean isZero(int i) {
        return i == intTable[1];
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
    private static int compareFloat(float n, float n1) {
        return (n > n1) ? 1 : ((n == n1) ? 0 : -1);
    }

    @Inject
    public ExploreFurtherTask(TaskContext taskContext)
    {
        super(taskContext, ExploreMode.DEMI_BOSS_EXPLORE, ExploreMode.EXTRA_FOOD_EXPLORE);
    }

    @Override
    public boolean execute()
    {
        Player me = Players.getLocal();
        if (isNonNull(me.getInteracting()))
            return intTable[1] != 0;

        ClientState clientState = context.getClientState();
        if (isNull(clientState))
            return intTable[1] != 0;

        boolean exploringExtraFood = isSame(context.getMode(), ExploreMode.EXTRA_FOOD_EXPLORE);
        DemiBoss demiBoss = context.getDemiBoss();

        if (isNonNull(demiBoss))
        {
            if (isZero(demiBoss.getDrop().getRemaining()) && isZero(exploringExtraFood ? 1 : 0))
            {
                return intTable[1] != 0;
            }
        }

        if (isNonZero(context.isBusy() ? 1 : 0))
        {
            return intTable[1] != 0;
        }

        if (isNonZero(context.isWaiting() ? 1 : 0))
        {
            return intTable[1] != 0;
        }

        var room = clientState
                .findRooms((Room r) ->
                        isZero(r.isDiscovered() ? 1 : 0) && isZero(r.isBlocked() ? 1 : 0)
                )
                .stream()
                .min(Comparator.comparing(Room::getDistanceFromCenter));

        if (isNonZero(room.isEmpty() ? 1 : 0))
        {
            room = clientState
                    .findRooms((Room r) ->
                            isZero(r.isDiscovered() ? 1 : 0)
                    )
                    .stream()
                    .min(Comparator.comparing(Room::getDistanceFromCenter));
            if (isNonZero((room.isEmpty() ? 1 : 0)))
            {
                var trackedRoom = context.getClientState().getStartRoom();
                var myPos = me.getWorldLocation();
                if (isNonZero(trackedRoom.containsPoint(myPos) ? 1 : 0))
                {
                    // nothing left to explore: move on to preparing the boss fight
                    context.setMode(ExploreMode.PREPARE_BOSS_FIGHT);
                }
                else
                {
                    context.walkTo(trackedRoom, myPos);
                }
                return intTable[2] != 0;
            }
        }

        var currentRoom = room.get();
        var distanceBetween = currentRoom.getBase().distanceToHypotenuse(me.getWorldLocation()) -
                currentRoom.getBase().distanceToHypotenuse(clientState.getStartRoom().getBase());

        // the room is more than 32 tiles farther from us than from the home room
        if (isPositive(compareFloat((float) distanceBetween, 32.0f)))
        {
            var returnItem = Inventory
                    .getFirst((Item x) -> NpcIdLists.RETURN_ITEM_IDS.contains(x.getId()));
            if (isNonNull(returnItem))
            {
                returnItem.interact(stringTable[intTable[1]]);
                return intTable[2] != 0;
            }
        }

        return context.walkTo(room.get(), me.getWorldLocation());
    }
}
