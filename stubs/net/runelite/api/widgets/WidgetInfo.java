// Stand-in for the host client's WidgetInfo: the interface widgets the code looks up.
package net.runelite.api.widgets;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum WidgetInfo {
    INVENTORY(1),
    MINIMAP_TOGGLE_RUN_ORB(2);

    private final int id;
}
