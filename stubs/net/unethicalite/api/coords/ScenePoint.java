// Stand-in for the host client's ScenePoint: a tile relative to the client's scene base.
package net.unethicalite.api.coords;

import lombok.Value;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Value
public class ScenePoint {
    int x;
    int y;

    public static ScenePoint fromWorld(WorldPoint point) {
        return new ScenePoint(point.getX() - Static.getClient().getBaseX(), point.getY() - Static.getClient().getBaseY());
    }
}
