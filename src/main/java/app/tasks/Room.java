/*
 * Represents one 16x16-tile cell of a grid of rooms: a world base corner aligned to multiples of
 * 16 and grid indices where (3,3) is the centre. A room is mutable: reset clears its discovered
 * flag and demi-boss, and a non-null demi-boss marks it blocked. The geometry helpers compare
 * indices (centre distance, corridor cells, adjacency) or world points (containment, area,
 * distance to the local player). equals and hashCode cover the discovered flag, base, indices and
 * demi-boss, so a room's hash changes when those fields change.
 */
package app.tasks;

import com.google.inject.Inject;

import net.runelite.api.Point;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;

public class Room {
    private final WorldPoint base;
    private final Point indices;
    private boolean discovered;
    private DemiBoss demiBoss = null;

    /**
     * False only for indices (3,3); every other cell counts as not the centre.
     */
    public boolean isNotCenter() {
        return !(isEqual(indices.getX(), intConstants[4]) && !isNotEqual(indices.getY(), intConstants[4]));
    }

    /**
     * Rounds the base down to a multiple of 16 on each axis: x = 3205 gives 3205 % 16 = 5, so x
     * becomes 3200.
     */
    public static Room createAligned(WorldPoint base, Point indices) {
        base = base.dx(-base.getX() % intConstants[0]).dy(-base.getY() % intConstants[0]);
        return new Room(base, indices);
    }

    public int getBaseX() {
        return base.getX();
    }

    public void reset() {
        discovered = intConstants[6] != 0;
        demiBoss = null;
    }

    /**
     * Manhattan distance from (3,3): indices (5,2) give 2 + 1 = 3.
     */
    public int getDistanceFromCenter() {
        return Math.abs(indices.getX() - intConstants[4]) + Math.abs(indices.getY() - intConstants[4]);
    }

    /**
     * Offsets the base by 8 tiles on both axes; distanceToPlayer measures from this point.
     */
    public WorldPoint getFarCorner() {
        return base.dx(intConstants[2]).dy(intConstants[2]);
    }

    /**
     * Aligns p the same way createAligned does, so any tile in the 16x16 block matches this room's
     * base.
     */
    public boolean containsPoint(WorldPoint p) {
        return p.dx(-p.getX() % intConstants[0]).dy(-p.getY() % intConstants[0]).equals(base);
    }

    public WorldArea getWorldArea() {
        return new WorldArea(base, base.dx(intConstants[0]).dy(intConstants[0]));
    }

    public int getBaseY() {
        return base.getY();
    }

    /**
     * Returns -1 when the room has no indices; getIndexY uses the same fallback.
     */
    public int getIndexX() {
        if (isNotNull(indices)) {
            return indices.getX();
        }

        return intConstants[1];
    }

    public int getIndexY() {
        if (isNotNull(indices)) {
            return indices.getY();
        }

        return intConstants[1];
    }

    public int distanceToPlayer() {
        return getFarCorner().distanceTo(Players.getLocal());
    }

    /**
     * True when x is a multiple of 6 and y is within 1 of 3, or y is a multiple of 6 and x is
     * within 1 of 3. For example, (0,3), (6,2) and (4,0) pass, but (0,0) does not.
     */
    public boolean isCorridor() {
        Point result = getIndices();
        int x = result.getX();
        int y = result.getY();
        return isZero(x % intConstants[3]) && !isGreater(Math.abs(y - intConstants[4]), intConstants[5]) || isZero(y % intConstants[3]) && isLessOrEqual(Math.abs(x - intConstants[4]), intConstants[5]);
    }

    /**
     * Only orthogonal neighbours count: the rooms share a row or a column and differ by exactly 1
     * on the other axis. A room is not adjacent to itself, and diagonal rooms are not adjacent.
     */
    public boolean isAdjacentTo(Room other) {
        Point indices1 = getIndices();
        int x = indices1.getX();
        int y = indices1.getY();
        Point indices2 = other.getIndices();
        int x2 = indices2.getX();
        int y2 = indices2.getY();
        return isEqual(x, x2) && !isNotEqual(Math.abs(y - y2), intConstants[5]) || isEqual(y, y2) && isEqual(Math.abs(x - x2), intConstants[5]);
    }

    private static int[] intConstants;
    static {
        initConstants();
    }

    /**
     * Slots 7 to 10 supply the hash multiplier 59, the values 79 and 97 for true and false, and 43
     * for null fields.
     */
    private static void initConstants() {
        intConstants = new int[11];
        intConstants[0] = 16;
        intConstants[1] = -1;
        intConstants[2] = 8;
        intConstants[3] = 6;
        intConstants[4] = 3;
        intConstants[5] = 1;
        intConstants[6] = 0;
        intConstants[7] = 59;
        intConstants[8] = 79;
        intConstants[9] = 97;
        intConstants[10] = 43;
    }

    @Inject
    public Room(WorldPoint base, Point indices) {
        this.base = base;
        this.indices = indices;
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }

    private static boolean isGreater(int n, int n2) {
        return n > n2;
    }

    private static boolean isLessOrEqual(int n, int n2) {
        return n <= n2;
    }

    private static boolean isNotEqual(int n, int n2) {
        return n != n2;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isNonZero(int n) {
        return n != 0;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isSame(Object object, Object object2) {
        return object == object2;
    }

    /**
     * equals calls this on the other object, so a subclass that overrides it can refuse equality
     * with a plain Room.
     */
    protected boolean canEqual(Object other) {
        return other instanceof Room;
    }

    /**
     * Compares the fields in this order and stops at the first mismatch: discovered, base,
     * indices, demi-boss, with null equal only to null.
     */
    public boolean equals(Object o) {
        if (isSame(o, this)) {
            return intConstants[5] != 0;
        }

        if (isZero(o instanceof Room ? 1 : 0)) {
            return intConstants[6] != 0;
        }

        Room room = (Room) o;

        if (isZero(room.canEqual(this) ? 1 : 0)) {
            return intConstants[6] != 0;
        }

        if (isNotEqual(this.isDiscovered() ? 1 : 0, room.isDiscovered() ? 1 : 0)) {
            return intConstants[6] != 0;
        }

        Object p1 = this.getBase();
        Object p2 = room.getBase();

        if (isNull(p1)) {
            if (!isNull(p2)) {
                return intConstants[6] != 0;
            }
        } else {
            if (isZero(p1.equals(p2) ? 1 : 0)) {
                return intConstants[6] != 0;
            }
        }

        p1 = this.getIndices();
        p2 = room.getIndices();

        if (isNull(p1)) {
            if (!isNull(p2)) {
                return intConstants[6] != 0;
            }
        } else {
            if (isZero(p1.equals(p2) ? 1 : 0)) {
                return intConstants[6] != 0;
            }
        }

        p1 = this.getDemiBoss();
        p2 = room.getDemiBoss();

        if (isNull(p1)) {
            if (!isNull(p2)) {
                return intConstants[6] != 0;
            }
        } else {
            if (isZero(p1.equals(p2) ? 1 : 0)) {
                return intConstants[6] != 0;
            }
        }

        return intConstants[5] != 0;
    }

    /**
     * Starts from 59 and folds each field in as n = (n + field) * 59, with true as 79 and false as
     * 97. For example, a discovered room starts at (59 + 79) * 59.
     */
    public int hashCode() {
        int state;
        int i = intConstants[7];
        int is = intConstants[5];
        int is2 = i * is;
        if (isNonZero(this.isDiscovered() ? 1 : 0)) {
            state = intConstants[8];
        } else {
            state = intConstants[9];
        }

        int bl = state;
        int n = (is2 + bl) * intConstants[7];
        Object p = this.getBase();
        if (isNull(p)) {
            state = intConstants[10];
        } else {
            state = p.hashCode();
        }

        is2 = state;
        n = (n + is2) * intConstants[7];
        p = this.getIndices();
        if (isNull(p)) {
            state = intConstants[10];
        } else {
            state = p.hashCode();
        }

        is2 = state;
        n = (n + is2) * intConstants[7];
        p = this.getDemiBoss();
        if (isNull(p)) {
            state = intConstants[10];
        } else {
            state = p.hashCode();
        }

        is2 = state;
        return n + is2;
    }

    public WorldPoint getBase() {
        return this.base;
    }

    public Point getIndices() {
        return this.indices;
    }

    public boolean isDiscovered() {
        return this.discovered;
    }

    public void setDiscovered(boolean discovered) {
        this.discovered = discovered;
    }

    public DemiBoss getDemiBoss() {
        return this.demiBoss;
    }

    public boolean isBlocked() {
        return this.demiBoss != null;
    }

    public void setDemiBoss(DemiBoss demiBoss) {
        this.demiBoss = demiBoss;
    }

    public String toString() {
        return "Room(base=" + this.getBase() + ", indices=" + this.getIndices() + ", discovered=" + this.isDiscovered() + ", demiBoss=" + this.getDemiBoss() + ")";
    }
}
