// Stand-in for the host client's WorldView: the loaded scene, here the tiles that block sight.
package net.runelite.api;

import java.util.HashSet;
import java.util.Set;
import lombok.Getter;
import net.runelite.api.coords.WorldPoint;

@Getter
public class WorldView {
    private final Set<WorldPoint> obstacles = new HashSet<>();
}
