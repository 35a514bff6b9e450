// Stand-in for the host client's GroundObject: a flat object lying on a tile.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class GroundObject extends TileObject {
    public GroundObject(int id, WorldPoint at) {
        super(id, at);
    }
}
