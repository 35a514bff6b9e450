// Stand-in for the host client's RectangularArea: a rectangle of tiles with random tile picking.
package net.unethicalite.api.coords;

import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.commons.Rand;

public class RectangularArea {
    private final int minX;
    private final int minY;
    private final int maxX;
    private final int maxY;
    private final int plane;

    public RectangularArea(int x1, int y1, int x2, int y2, int plane) {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.plane = plane;
    }

    public WorldPoint getRandomTile() {
        return new WorldPoint(Rand.nextInt(minX, maxX + 1), Rand.nextInt(minY, maxY + 1), plane);
    }
}
