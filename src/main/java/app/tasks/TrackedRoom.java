/*
 * Adds a mutable integer counter to a room. The counter is left out of equals and hashCode, so two
 * tracked rooms with different counters compare equal.
 */
package app.tasks;

import java.util.AbstractMap;
import java.util.Map;

import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;

public class TrackedRoom extends Room {
    private int counter;

    public void addToCounter(int count) {
        counter += count;
    }

    public int getCounter() {
        return counter;
    }

    /**
     * Pairs the indices with the counter's value at the moment of the call; later counter changes
     * do not affect the returned entry.
     */
    public Map.Entry<Point, Integer> getDetails() {
        return new AbstractMap.SimpleEntry<>(getIndices(), counter);
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public void decrementCounter() {
        counter -= intConstants[1];
    }

    private static int[] intConstants;
    static {
        initConstants();
    }

    private static void initConstants() {
        intConstants = new int[2];
        intConstants[0] = 16;
        intConstants[1] = 1;
    }

    /**
     * Uses the same 16-tile alignment as Room.createAligned but returns a TrackedRoom with its
     * counter at 0.
     */
    public static TrackedRoom createAlignedTracked(WorldPoint base, Point indices) {
        base = base.dx(-base.getX() % intConstants[0]).dy(-base.getY() % intConstants[0]);
        return new TrackedRoom(base, indices);
    }

    public TrackedRoom(WorldPoint base, Point indices) {
        super(base, indices);
    }
}
