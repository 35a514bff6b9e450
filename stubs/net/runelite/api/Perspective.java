// Stand-in for the host client's Perspective: a flat top-down projection onto the client's canvas,
// 4 pixels per scene tile; a text location off the canvas is null, as one off screen is.
package net.runelite.api;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.util.List;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;

public class Perspective {
    private static final int TILE = 4;

    public static Point getCanvasTextLocation(Client client, Graphics2D graphics, LocalPoint point, String text, int zOffset) {
        int width = graphics.getFontMetrics().stringWidth(text);
        int x = point.getX() * TILE / 128;
        int y = point.getY() * TILE / 128;
        if (x < 0 || y < 0 || x >= client.getCanvas().getWidth() || y >= client.getCanvas().getHeight()) {
            return null;
        }
        return new Point(x - width / 2, y);
    }

    public static Polygon getCanvasTilePoly(Client client, LocalPoint point) {
        int x = point.getX() / 128 * TILE;
        int y = point.getY() / 128 * TILE;
        return rectangle(x, y, x + TILE, y + TILE);
    }

    public static List<Polygon> getLinePolyList(Client client, WorldPoint sw, WorldPoint ne) {
        int x1 = (sw.getX() - client.getBaseX()) * TILE;
        int y1 = (sw.getY() - client.getBaseY()) * TILE;
        int x2 = (ne.getX() - client.getBaseX() + 1) * TILE;
        int y2 = (ne.getY() - client.getBaseY() + 1) * TILE;
        return List.of(rectangle(x1, y1, x2, y2));
    }

    private static Polygon rectangle(int x1, int y1, int x2, int y2) {
        return new Polygon(new int[]{x1, x2, x2, x1}, new int[]{y1, y1, y2, y2}, 4);
    }
}
