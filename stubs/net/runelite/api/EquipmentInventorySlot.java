// Stand-in for the host client's EquipmentInventorySlot: the worn-equipment slots.
package net.runelite.api;

public enum EquipmentInventorySlot {
    HEAD, CAPE, AMULET, WEAPON, BODY, SHIELD, LEGS, GLOVES, BOOTS, RING, AMMO
}
