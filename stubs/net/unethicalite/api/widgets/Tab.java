// Stand-in for the host client's Tab: the side-panel tabs.
package net.unethicalite.api.widgets;

public enum Tab {
    COMBAT, SKILLS, INVENTORY, EQUIPMENT, PRAYER, MAGIC
}
