// Stand-in for the host client's GameTick event: one game tick passed.
package net.runelite.api.events;

public class GameTick {
}
