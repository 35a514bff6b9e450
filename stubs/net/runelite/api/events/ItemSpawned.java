// Stand-in for the host client's ItemSpawned event: an item appeared on the ground.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.TileItem;

@Value
public class ItemSpawned {
    TileItem item;
}
