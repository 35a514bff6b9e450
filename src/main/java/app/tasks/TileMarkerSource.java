package app.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.EnumSet;

import net.runelite.api.NPC;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.TileObjects;

/**
 * Keeps the map of the run up to date: the rooms discovered, the rooms a demi-boss was seen in and
 * each room's count of resource spots.
 */
@Singleton
@TaskDesc(name = "Marking tiles", priority = 30)
public class TileMarkerSource extends PrayerFlickTask {

    @Inject
    public TileMarkerSource(TaskContext context) {
        super(context, EnumSet.complementOf(EnumSet.of(ExploreMode.OUTSIDE)).toArray(new ExploreMode[0]));
    }

    @Override
    public boolean execute() {
        ClientState state = context.getClientState();
        if (state == null) {
            return false;
        }

        TrackedRoom current = state.getCurrentRoom();
        if (current != null) {
            current.setDiscovered(true);
        }

        for (NPC npc : NPCs.getAll(npc -> DemiBoss.fromNpcId(npc.getId()) != null)) {
            Room room = state.getRoom(npc.getWorldLocation());
            if (room != null) {
                room.setDemiBoss(DemiBoss.fromNpcId(npc.getId()));
            }
        }

        for (TrackedRoom[] column : state.getRooms()) {
            for (TrackedRoom room : column) {
                room.setCounter(0);
            }
        }
        for (TileObject spot : TileObjects.getAll(RestockTask.SPOTS)) {
            TrackedRoom room = state.getRoom(spot.getWorldLocation());
            if (room != null) {
                room.addToCounter(1);
            }
        }
        return false;
    }
}
