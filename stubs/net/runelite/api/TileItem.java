// Stand-in for the host client's TileItem: an item lying on the ground that records its actions.
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

@Getter
public class TileItem implements Locatable, Identifiable {
    private final int id;
    private final int quantity;
    private final WorldPoint worldLocation;
    @Setter
    private Tile tile;

    public TileItem(int id, int quantity, WorldPoint at) {
        this.id = id;
        this.quantity = quantity;
        this.worldLocation = at;
        this.tile = new Tile(at);
    }

    public void interact(String action) {
        Static.getClient().record("interact ground " + id + " " + action);
    }
}
