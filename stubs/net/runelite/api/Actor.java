// Stand-in for the host client's Actor: a named creature on a world tile.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Getter
@Setter
public abstract class Actor implements Locatable {
    private final String name;
    private WorldPoint worldLocation;
    private Actor interacting;
    private int animation = -1;
    private boolean moving;
    private boolean dead;
    private int size = 1;

    protected Actor(String name, WorldPoint at) {
        this.name = name;
        this.worldLocation = at;
    }

    public WorldArea getWorldArea() {
        return new WorldArea(worldLocation.getX(), worldLocation.getY(), size, size, worldLocation.getPlane());
    }

    public void interact(String action) {
        Static.getClient().record("interact " + target() + " " + action);
    }

    public void interact(int index) {
        interact("#" + index);
    }

    protected abstract String target();
}
