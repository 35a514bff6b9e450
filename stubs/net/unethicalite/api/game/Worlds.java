// Stand-in for the host client's Worlds: the world list, the world hopper and hopping.
package net.unethicalite.api.game;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.World;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.client.Static;

public class Worlds {
    public static boolean isHopperOpen() {
        return Static.getClient().isHopperOpen();
    }

    public static void openHopper() {
        Static.getClient().record("open hopper");
        Static.getClient().setHopperOpen(true);
    }

    public static World getCurrentWorld() {
        return Static.getClient().getCurrentWorld();
    }

    public static void hopTo(World world) {
        if (world != null) {
            Static.getClient().record("hop " + world.getId());
            Static.getClient().setCurrentWorld(world);
        }
    }

    public static World getRandom(Predicate<World> filter) {
        List<World> matches = Static.getClient().getWorlds().stream().filter(filter).collect(Collectors.toList());
        return matches.isEmpty() ? null : matches.get(Rand.nextInt(0, matches.size()));
    }
}
