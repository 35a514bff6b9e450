package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

/**
 * Cooks the raw fish on the range before the boss fight.
 */
@TaskDesc(name = "Cooking fish", priority = 4, blocking = true)
public class CookFishTask extends PrayerFlickTask {

    @Inject
    public CookFishTask(TaskContext context) {
        super(context, ExploreMode.PREPARE_BOSS_FIGHT, ExploreMode.AFK);
    }

    @Override
    public boolean execute() {
        Item fish = Inventory.getFirst(GauntletResource.FISH.getIdArray());
        if (fish == null || context.isBusy()) {
            return false;
        }

        TileObject range = TileObjects.getNearest(o -> NpcIdLists.RANGE_OBJECT_IDS.contains(o.getId()));
        if (range == null) {
            return false;
        }

        fish.useOn(range);
        return true;
    }
}
