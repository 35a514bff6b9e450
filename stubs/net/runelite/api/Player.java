// Stand-in for the host client's Player: an actor identified by its name.
package net.runelite.api;

import net.runelite.api.coords.WorldPoint;

public class Player extends Actor {
    public Player(String name, WorldPoint at) {
        super(name, at);
    }

    @Override
    protected String target() {
        return "player " + getName();
    }
}
