// Stand-in for the host client's Tabs: which side-panel tab is open, and opening one.
package net.unethicalite.api.widgets;

import net.unethicalite.client.Static;

public class Tabs {
    public static boolean isOpen(Tab tab) {
        return Static.getClient().getOpenTab() == tab;
    }

    public static void open(Tab tab) {
        Static.getClient().record("open tab " + tab);
        Static.getClient().setOpenTab(tab);
    }
}
