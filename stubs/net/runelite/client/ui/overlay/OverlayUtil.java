// Stand-in for the host client's OverlayUtil: draws a shape's outline with a translucent fill.
package net.runelite.client.ui.overlay;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

public class OverlayUtil {
    public static void renderPolygon(Graphics2D graphics, Shape shape, Color color) {
        graphics.setColor(color);
        graphics.draw(shape);
        graphics.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), 50));
        graphics.fill(shape);
    }
}
