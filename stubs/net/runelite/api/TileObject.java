// Stand-in for the host client's TileObject: a scene object on a world tile that records its actions.
package net.runelite.api;

import java.util.List;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.coords.ScenePoint;
import net.unethicalite.client.Static;

public class TileObject implements Locatable, Identifiable {
    @Getter
    private final int id;
    @Getter
    private final WorldPoint worldLocation;
    @Getter
    @Setter
    private String name;
    @Getter
    @Setter
    private List<String> actions = List.of();

    public TileObject(int id, WorldPoint at) {
        this.id = id;
        this.worldLocation = at;
    }

    public Point menuPoint() {
        ScenePoint scene = ScenePoint.fromWorld(worldLocation);
        return new Point(scene.getX(), scene.getY());
    }

    public void interact(String action) {
        Static.getClient().record("interact object " + id + " " + action);
    }

    public void interact(int index) {
        interact("#" + index);
    }
}
