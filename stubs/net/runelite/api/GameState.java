// Stand-in for the host client's GameState: the client's login state.
package net.runelite.api;

public enum GameState {
    UNKNOWN, LOGIN_SCREEN, LOGGING_IN, LOADING, LOGGED_IN, CONNECTION_LOST, HOPPING
}
