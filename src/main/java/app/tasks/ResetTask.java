package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.EnumSet;

/**
 * Ends the run once the player is out of the maze again.
 */
@TaskDesc(name = "Resetting", priority = 300, blocking = true)
public class ResetTask extends PrayerFlickTask {

    private final NpcTimers timers;

    @Inject
    public ResetTask(TaskContext context, NpcTimers timers) {
        super(context, EnumSet.complementOf(EnumSet.of(ExploreMode.OUTSIDE)).toArray(new ExploreMode[0]));
        this.timers = timers;
    }

    @Override
    public boolean execute() {
        if (context.isInGauntlet()) {
            return false;
        }

        timers.reset();
        context.setClientState(null);
        context.setMode(ExploreMode.OUTSIDE);
        return true;
    }
}
