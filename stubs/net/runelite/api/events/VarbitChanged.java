// Stand-in for the host client's VarbitChanged event: some varbit changed value.
package net.runelite.api.events;

public class VarbitChanged {
}
