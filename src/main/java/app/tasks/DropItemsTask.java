package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.Arrays;

import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

/**
 * Makes room in a full inventory by dropping a resource held past its target.
 */
@TaskDesc(name = "Dropping items", priority = 7, blocking = true)
public class DropItemsTask extends PrayerFlickTask {

    @Inject
    public DropItemsTask(TaskContext context) {
        super(context, ExploreMode.FIRST_ROTATION_EXPLORE, ExploreMode.DEMI_BOSS_EXPLORE, ExploreMode.EXTRA_FOOD_EXPLORE);
    }

    @Override
    public boolean execute() {
        if (!Inventory.isFull()) {
            return false;
        }

        Item extra = Arrays.stream(GauntletResource.values())
                .filter(resource -> resource.getCount() > resource.getTargetAmount())
                .map(resource -> Inventory.getFirst(resource.getIdArray()))
                .findFirst().orElse(null);
        if (extra == null) {
            return false;
        }

        extra.drop();
        return true;
    }
}
