// Stand-in for the host client's Tiles: builds the tile at a point with the world's ground object there.
package net.unethicalite.api.scene;

import net.runelite.api.GroundObject;
import net.runelite.api.Tile;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public class Tiles {
    public static Tile getAt(WorldPoint point) {
        Tile tile = new Tile(point);
        Static.getClient().getObjects().stream()
                .filter(o -> o instanceof GroundObject && o.getWorldLocation().equals(point))
                .findFirst()
                .ifPresent(o -> tile.setGroundObject((GroundObject) o));
        return tile;
    }
}
