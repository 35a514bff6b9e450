// Stand-in for the host client's Skill: the skills whose levels the world holds.
package net.runelite.api;

public enum Skill {
    ATTACK, DEFENCE, STRENGTH, HITPOINTS, RANGED, PRAYER, MAGIC, COOKING, FISHING, HERBLORE
}
