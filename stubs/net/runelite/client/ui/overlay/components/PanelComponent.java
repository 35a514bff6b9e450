// Stand-in for the host client's PanelComponent: draws its children top-down inside a border.
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

public class PanelComponent {
    @Getter
    private final List<LayoutableRenderableEntity> children = new ArrayList<>();
    @Setter
    private Rectangle border = new Rectangle();
    @Setter
    private Dimension preferredSize = new Dimension();

    public Dimension render(Graphics2D graphics) {
        int y = border.y;
        int width = preferredSize.width;
        for (LayoutableRenderableEntity child : children) {
            graphics.translate(border.x, y);
            Dimension size = child.render(graphics);
            graphics.translate(-border.x, -y);
            y += size.height;
            width = Math.max(width, border.x + size.width + border.width);
        }
        return new Dimension(width, Math.max(preferredSize.height, y + border.height));
    }
}
