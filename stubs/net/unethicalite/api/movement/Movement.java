// Stand-in for the host client's Movement: run state and walking, which set the world's destination.
package net.unethicalite.api.movement;

import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.client.Static;

public class Movement {
    public static int getRunEnergy() {
        return Static.getClient().getRunEnergy();
    }

    public static boolean isRunEnabled() {
        return Static.getClient().isRunEnabled();
    }

    public static void toggleRun() {
        boolean on = !isRunEnabled();
        Static.getClient().setRunEnabled(on);
        Static.getClient().record(on ? "run on" : "run off");
    }

    public static boolean isStaminaBoosted() {
        return Static.getClient().isStaminaBoosted();
    }

    public static boolean shouldWalk() {
        Player local = Players.getLocal();
        WorldPoint destination = getDestination();
        return local != null && (!local.isMoving() || destination == null || local.distanceTo(destination) <= 3);
    }

    public static void walkTo(WorldPoint point) {
        Static.getClient().record("walk " + point.getX() + " " + point.getY());
        Static.getClient().setDestination(point);
    }

    public static void setDestination(int sceneX, int sceneY) {
        Player local = Players.getLocal();
        int plane = local == null ? 0 : local.getWorldLocation().getPlane();
        Static.getClient().record("destination " + sceneX + " " + sceneY);
        Static.getClient().setDestination(new WorldPoint(Static.getClient().getBaseX() + sceneX, Static.getClient().getBaseY() + sceneY, plane));
    }

    public static WorldPoint getDestination() {
        return Static.getClient().getDestination();
    }
}
