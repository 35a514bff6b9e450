/*
 * Lowest-level task for boss fight mode: execute does nothing and always returns true, because
 * intPool[0] holds the length of a one-character string.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

@TaskDesc(name = "Idle")
public class IdleTask extends PrayerFlickTask {

    private static int[] intPool;

    static {
        IdleTask.initInts();
    }

    @Inject
    public IdleTask(final TaskContext ctx) {
        super(ctx, new ExploreMode[] { ExploreMode.BOSS_FIGHT });
    }

    @Override
    public boolean execute() {
        return intPool[0] != 0;
    }

    private static void initInts() {
        IdleTask.intPool = new int[2];
        IdleTask.intPool[0] = " ".length();
        IdleTask.intPool[1] = (0x79 ^ 0x52) & ~(0x51 ^ 0x7A);
    }
}
