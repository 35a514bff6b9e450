package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;

/**
 * Drinks a potion while exploring once the prayer points run low.
 */
@TaskDesc(name = "Drinking potion", priority = 90)
public class DrinkPotionTask extends PrayerFlickTask {

    private static final int LOW_PRAYER = 15;

    @Inject
    public DrinkPotionTask(TaskContext context) {
        super(context, ExploreMode.FIRST_ROTATION_EXPLORE, ExploreMode.DEMI_BOSS_EXPLORE, ExploreMode.EXTRA_FOOD_EXPLORE);
    }

    @Override
    public boolean execute() {
        if (Prayers.getPoints() >= LOW_PRAYER) {
            return false;
        }

        Item potion = Inventory.getFirst(item -> NpcIdLists.POTION_IDS.contains(item.getId()));
        if (potion == null) {
            return false;
        }

        potion.interact(0);
        return true;
    }
}
