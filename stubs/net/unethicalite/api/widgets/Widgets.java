// Stand-in for the host client's Widgets: a widget is returned (non-null) while the world shows it.
package net.unethicalite.api.widgets;

import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.client.Static;

public class Widgets {
    public static WidgetInfo get(WidgetInfo info) {
        return Static.getClient().getVisibleWidgets().contains(info) ? info : null;
    }
}
