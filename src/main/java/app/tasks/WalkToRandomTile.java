package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.unethicalite.api.coords.RectangularArea;
import net.unethicalite.api.movement.Movement;

/**
 * Blocking task; the constructor limits it to the OUTSIDE explore mode.
 */
@TaskDesc(name = "Walking to random tile", priority = 12, blocking = true)
public class WalkToRandomTile extends PrayerFlickTask {
    private static int[] constants;

    private final RectangularArea area;

    static {
        WalkToRandomTile.initConstants();
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    @Inject
    public WalkToRandomTile(final TaskContext taskContext) {
        super(taskContext, new ExploreMode[]{ExploreMode.OUTSIDE});
        // The area is fixed at construction, so every call picks tiles from the same rectangle.
        this.area = new RectangularArea(WalkToRandomTile.constants[2], WalkToRandomTile.constants[3], WalkToRandomTile.constants[4], WalkToRandomTile.constants[5], WalkToRandomTile.constants[0]);
    }

    private static void initConstants() {
        (WalkToRandomTile.constants = new int[7])[0] = " ".length();
        WalkToRandomTile.constants[1] = ("   ".length() ^ (0x9d ^ 0xbd)) & (0x1b ^ 0x37 ^ (0x7d ^ 0x72) ^ -" ".length());
        WalkToRandomTile.constants[2] = ~0x3008 & 0x3bdb;
        WalkToRandomTile.constants[3] = ~0x6810 & 0x7ffc;
        WalkToRandomTile.constants[4] = -(~0x337c & 0x777f) & (~0x1000 & 0x5fdf);
        WalkToRandomTile.constants[5] = ~0x4012 & 0x57ff;
        WalkToRandomTile.constants[6] = 0xfd ^ 0x99;
    }

    @Override
    public boolean execute() {
        // With waitAfterAttempt off the task never walks and returns the same result as when no
        // walk is needed.
        if (isZero(this.context.getConfig().waitAfterAttempt() ? 1 : 0)) {
            return WalkToRandomTile.constants[1] != 0;
        }
        if (isNonZero(Movement.shouldWalk() ? 1 : 0)) {
            // A fresh random tile is picked on each call, so repeated walks end at different
            // points.
            Movement.walkTo(this.area.getRandomTile());
            this.sleepWhile(WalkToRandomTile.constants[6], () -> false);
            // constants[0] is 1, so only this path, after walking and sleeping, returns true.
            return WalkToRandomTile.constants[0] != 0;
        }
        return WalkToRandomTile.constants[1] != 0;
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }
}
