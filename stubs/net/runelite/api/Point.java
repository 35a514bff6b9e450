// Stand-in for the host client's Point: an immutable pair of canvas or scene coordinates.
package net.runelite.api;

import lombok.Value;

@Value
public class Point {
    int x;
    int y;

    public java.awt.Point getAwtPoint() {
        return new java.awt.Point(x, y);
    }
}
