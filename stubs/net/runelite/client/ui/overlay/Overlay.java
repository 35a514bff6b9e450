// Stand-in for the host client's Overlay: something drawn over the game at a position and layer.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public abstract class Overlay {
    private OverlayPosition position = OverlayPosition.TOP_LEFT;
    private OverlayLayer layer = OverlayLayer.UNDER_WIDGETS;

    public abstract Dimension render(Graphics2D graphics);
}
