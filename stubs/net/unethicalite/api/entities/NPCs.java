// Stand-in for the host client's NPCs: filters the world's NPCs and finds the nearest one.
package net.unethicalite.api.entities;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.client.Static;

public class NPCs {
    public static List<NPC> getAll(Predicate<? super NPC> filter) {
        return Static.getClient().getNpcs().stream().filter(filter).collect(Collectors.toList());
    }

    public static NPC getNearest(int... ids) {
        return getNearest(Predicates.ids(ids));
    }

    public static NPC getNearest(Predicate<? super NPC> filter) {
        Player local = Players.getLocal();
        return local == null ? null : getNearest(local.getWorldLocation(), filter);
    }

    public static NPC getNearest(WorldPoint from, Predicate<? super NPC> filter) {
        return getAll(filter).stream().min(Comparator.comparingInt(npc -> npc.distanceTo(from))).orElse(null);
    }
}
