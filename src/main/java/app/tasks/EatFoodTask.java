package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

/**
 * Eats while exploring once the hitpoints fall below the configured level.
 */
@TaskDesc(name = "Eating food", priority = 90)
public class EatFoodTask extends PrayerFlickTask {

    @Inject
    public EatFoodTask(TaskContext context) {
        this(context, ExploreMode.FIRST_ROTATION_EXPLORE, ExploreMode.DEMI_BOSS_EXPLORE, ExploreMode.EXTRA_FOOD_EXPLORE);
    }

    protected EatFoodTask(TaskContext context, ExploreMode... stages) {
        super(context, stages);
    }

    protected int eatBelow() {
        return context.getConfig().eatBelowNoNados();
    }

    @Override
    public boolean execute() {
        if (Skills.getBoostedLevel(Skill.HITPOINTS) >= eatBelow()) {
            return false;
        }

        Item food = Inventory.getFirst(item -> NpcIdLists.FOOD_IDS.contains(item.getId()));
        if (food == null) {
            return false;
        }

        food.interact(0);
        return true;
    }
}
