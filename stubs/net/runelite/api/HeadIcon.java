// Stand-in for the host client's HeadIcon: overhead prayer icons, indexed by ordinal.
package net.runelite.api;

public enum HeadIcon {
    MELEE, RANGED, MAGIC, RETRIBUTION, SMITE, REDEMPTION
}
