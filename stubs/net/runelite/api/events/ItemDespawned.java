// Stand-in for the host client's ItemDespawned event: a ground item disappeared.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.TileItem;

@Value
public class ItemDespawned {
    TileItem item;
}
