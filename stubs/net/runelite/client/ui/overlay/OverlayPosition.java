// Stand-in for the host client's OverlayPosition: where an overlay is placed.
package net.runelite.client.ui.overlay;

public enum OverlayPosition {
    TOP_LEFT, TOP_CENTER, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT, DYNAMIC
}
