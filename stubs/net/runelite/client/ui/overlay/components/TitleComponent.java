// Stand-in for the host client's TitleComponent: a coloured title line of a panel.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.Objects;
import lombok.Builder;
import lombok.Getter;

@Builder
public class TitleComponent implements LayoutableRenderableEntity {
    @Getter
    private final String text;
    @Builder.Default
    private final Color color = Color.WHITE;

    @Override
    public Dimension render(Graphics2D graphics) {
        FontMetrics metrics = graphics.getFontMetrics();
        String line = Objects.toString(text, "");
        graphics.setColor(color);
        graphics.drawString(line, 0, metrics.getAscent());
        return new Dimension(metrics.stringWidth(line), metrics.getHeight());
    }
}
