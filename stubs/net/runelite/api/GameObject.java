// Stand-in for the host client's GameObject: a solid scene object.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class GameObject extends TileObject {
    public GameObject(int id, WorldPoint at) {
        super(id, at);
    }
}
