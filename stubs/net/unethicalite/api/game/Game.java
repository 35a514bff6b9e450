// Stand-in for the host client's Game: the login state and logging out.
package net.unethicalite.api.game;

import net.runelite.api.GameState;
import net.unethicalite.client.Static;

public class Game {
    public static GameState getState() {
        return Static.getClient().getGameState();
    }

    public static void logout() {
        Static.getClient().record("logout");
        Static.getClient().setGameState(GameState.LOGIN_SCREEN);
    }
}
