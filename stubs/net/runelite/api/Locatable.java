// Stand-in for the host client's Locatable: anything with a world location, with distance helpers.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public interface Locatable {
    WorldPoint getWorldLocation();

    default int distanceTo(Locatable other) {
        return getWorldLocation().distanceTo(other.getWorldLocation());
    }

    default int distanceTo(WorldPoint point) {
        return getWorldLocation().distanceTo(point);
    }
}
