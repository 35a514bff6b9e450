// Stand-in for the host client's WorldArea: a rectangle of world tiles with distance and line of sight.
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;
import lombok.AllArgsConstructor;
import net.runelite.api.WorldView;

@AllArgsConstructor
public class WorldArea {
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final int plane;

    public WorldArea(WorldPoint sw, WorldPoint ne) {
        this(sw.getX(), sw.getY(), ne.getX() - sw.getX() + 1, ne.getY() - sw.getY() + 1, sw.getPlane());
    }

    public int distanceTo(WorldPoint point) {
        return nearest(point).distanceTo(point);
    }

    public List<WorldPoint> toWorldPointList() {
        List<WorldPoint> points = new ArrayList<>();
        for (int dx = 0; dx < width; dx++) {
            for (int dy = 0; dy < height; dy++) {
                points.add(new WorldPoint(x + dx, y + dy, plane));
            }
        }
        return points;
    }

    public boolean hasLineOfSightTo(WorldView view, WorldPoint point) {
        return hasLineOfSightTo(view, point.toWorldArea());
    }

    public boolean hasLineOfSightTo(WorldView view, WorldArea other) {
        if (other.plane != plane) {
            return false;
        }
        WorldPoint to = other.nearest(new WorldPoint(x + width / 2, y + height / 2, plane));
        WorldPoint from = nearest(to);
        int cx = from.getX();
        int cy = from.getY();
        int dx = Math.abs(to.getX() - cx);
        int dy = -Math.abs(to.getY() - cy);
        int sx = cx < to.getX() ? 1 : -1;
        int sy = cy < to.getY() ? 1 : -1;
        int err = dx + dy;
        while (cx != to.getX() || cy != to.getY()) {
            int e2 = 2 * err;
            if (e2 >= dy) {
                err += dy;
                cx += sx;
            }
            if (e2 <= dx) {
                err += dx;
                cy += sy;
            }
            if ((cx != to.getX() || cy != to.getY()) && view.getObstacles().contains(new WorldPoint(cx, cy, plane))) {
                return false;
            }
        }
        return true;
    }

    private WorldPoint nearest(WorldPoint point) {
        int nx = Math.max(x, Math.min(point.getX(), x + width - 1));
        int ny = Math.max(y, Math.min(point.getY(), y + height - 1));
        return new WorldPoint(nx, ny, plane);
    }
}
