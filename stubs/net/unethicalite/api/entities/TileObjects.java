// Stand-in for the host client's TileObjects: filters the world's objects and finds the nearest one.
package net.unethicalite.api.entities;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.client.Static;

public class TileObjects {
    public static List<TileObject> getAll(Predicate<? super TileObject> filter) {
        return Static.getClient().getObjects().stream().filter(filter).collect(Collectors.toList());
    }

    public static TileObject getNearest(int... ids) {
        return getNearest(Predicates.ids(ids));
    }

    public static TileObject getNearest(Predicate<? super TileObject> filter) {
        Player local = Players.getLocal();
        if (local == null) {
            return null;
        }
        return getAll(filter).stream().min(Comparator.comparingInt(o -> o.distanceTo(local))).orElse(null);
    }
}
