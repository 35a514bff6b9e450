package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

/**
 * Eats up to the configured level before the boss fight.
 */
@TaskDesc(name = "Healing", priority = 90)
public class HealTask extends EatFoodTask {

    @Inject
    public HealTask(TaskContext context) {
        super(context, ExploreMode.PREPARE_BOSS_FIGHT, ExploreMode.AFK);
    }

    @Override
    protected int eatBelow() {
        return context.getConfig().eatToDuringNados();
    }
}
