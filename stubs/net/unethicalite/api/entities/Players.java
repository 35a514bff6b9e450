// Stand-in for the host client's Players: the local player and all players in the world.
package net.unethicalite.api.entities;

import java.util.List;
import net.runelite.api.Player;
import net.unethicalite.client.Static;

public class Players {
    public static Player getLocal() {
        return Static.getClient().getLocalPlayer();
    }

    public static List<Player> getAll() {
        return List.copyOf(Static.getClient().getPlayers());
    }
}
