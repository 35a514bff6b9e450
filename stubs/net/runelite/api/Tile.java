// Stand-in for the host client's Tile: one world tile and the ground object on it.
package net.runelite.api;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;

@Getter
@RequiredArgsConstructor
public class Tile {
    private final WorldPoint worldLocation;
    @Setter
    private GroundObject groundObject;
}
