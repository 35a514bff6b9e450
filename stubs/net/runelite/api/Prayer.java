// Stand-in for the host client's Prayer: the protection prayers and a few offensive ones.
package net.runelite.api;

public enum Prayer {
    PROTECT_FROM_MAGIC, PROTECT_FROM_MISSILES, PROTECT_FROM_MELEE,
    EAGLE_EYE, RIGOUR, MYSTIC_MIGHT, AUGURY, ULTIMATE_STRENGTH, INCREDIBLE_REFLEXES, PIETY
}
