// Stand-in for the host client's LineComponent: one panel line, a left label and a right value.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.Objects;
import lombok.Builder;
import lombok.Getter;

@Getter
@Builder
public class LineComponent implements LayoutableRenderableEntity {
    private final String left;
    private final String right;

    @Override
    public Dimension render(Graphics2D graphics) {
        FontMetrics metrics = graphics.getFontMetrics();
        String leftText = Objects.toString(left, "");
        String rightText = Objects.toString(right, "");
        int gap = metrics.stringWidth(leftText) + metrics.stringWidth(" ");
        graphics.setColor(Color.WHITE);
        graphics.drawString(leftText, 0, metrics.getAscent());
        graphics.drawString(rightText, gap, metrics.getAscent());
        return new Dimension(gap + metrics.stringWidth(rightText), metrics.getHeight());
    }
}
