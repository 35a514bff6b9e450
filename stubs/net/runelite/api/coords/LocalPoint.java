// Stand-in for the host client's LocalPoint: a tile centre in scene units (128 per tile).
package net.runelite.api.coords;

import lombok.Value;
import net.runelite.api.Client;

@Value
public class LocalPoint {
    int x;
    int y;

    public static LocalPoint fromWorld(Client client, WorldPoint point) {
        int sx = point.getX() - client.getBaseX();
        int sy = point.getY() - client.getBaseY();
        if (sx < 0 || sy < 0 || sx >= 104 || sy >= 104) {
            return null;
        }
        return new LocalPoint(sx * 128 + 64, sy * 128 + 64);
    }
}
