package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;

/**
 * Makes the next item the current mode still needs at the bowl.
 */
@TaskDesc(name = "Setting up", priority = 5, blocking = true)
public class SetupTask extends PrayerFlickTask {

    @Inject
    public SetupTask(TaskContext context) {
        super(context, ExploreMode.FIRST_ROTATION_CREATE, ExploreMode.CREATING_T3_STAFF, ExploreMode.PREPARE_BOSS_FIGHT);
    }

    @Override
    public boolean execute() {
        if (context.getPendingTargets().isEmpty() || context.isBusy()) {
            return false;
        }

        TileObject bowl = TileObjects.getNearest(o -> NpcIdLists.BOWL_OBJECT_IDS.contains(o.getId()));
        if (bowl == null) {
            return false;
        }

        bowl.interact(0);
        return true;
    }
}
