package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;

/**
 * Starts the run once the player is inside the maze: builds its map around the start room.
 */
@TaskDesc(name = "Entering the gauntlet", priority = 40, blocking = true)
public class EnterGauntletTask extends PrayerFlickTask {

    @Inject
    public EnterGauntletTask(TaskContext context) {
        super(context, ExploreMode.OUTSIDE);
    }

    @Override
    public boolean execute() {
        Player local = Players.getLocal();
        if (local == null || !context.isInGauntlet()) {
            return false;
        }

        context.setClientState(new ClientState(local.getWorldLocation()));
        context.setMode(ExploreMode.FIRST_ROTATION_EXPLORE);
        return true;
    }
}
