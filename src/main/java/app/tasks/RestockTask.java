package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.function.Predicate;

import net.runelite.api.GameObject;
import net.runelite.api.TileObject;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.api.entities.TileObjects;

/**
 * Gathers fish and herbs from the nearest spot while the run is short of them.
 */
@TaskDesc(name = "Restocking", priority = 2, blocking = true)
public class RestockTask extends PrayerFlickTask {

    private static final Predicate<TileObject> FISH_SPOTS = o -> NpcIdLists.FISHING_SPOT_IDS.contains(o.getId());
    private static final Predicate<TileObject> HERB_SPOTS = Predicates.ids(NpcIdLists.HERB_SPOT_IDS);
    static final Predicate<TileObject> SPOTS = FISH_SPOTS.or(HERB_SPOTS);

    @Inject
    public RestockTask(TaskContext context) {
        super(context, ExploreMode.FIRST_ROTATION_EXPLORE, ExploreMode.DEMI_BOSS_EXPLORE, ExploreMode.EXTRA_FOOD_EXPLORE);
    }

    @Override
    public boolean execute() {
        if (context.isBusy()) {
            return false;
        }

        boolean needFish = GauntletResource.FISH.getRemaining() > 0;
        boolean needHerb = GauntletResource.HERB.getRemaining() > 0;
        TileObject spot = TileObjects.getNearest(o -> o instanceof GameObject && (needFish && FISH_SPOTS.test(o) || needHerb && HERB_SPOTS.test(o)));
        context.setTargetObject((GameObject) spot);
        if (spot == null) {
            return false;
        }

        spot.interact(0);
        return true;
    }
}
