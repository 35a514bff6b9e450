// Stand-in for the host client's Equipment: queries over the world's worn items.
package net.unethicalite.api.items;

import java.util.List;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.client.Static;

public class Equipment {
    public static List<Item> getAll() {
        return List.copyOf(Static.getClient().getEquipment().values());
    }

    public static boolean contains(int... ids) {
        return getAll().stream().anyMatch(Predicates.ids(ids));
    }

    public static Item fromSlot(EquipmentInventorySlot slot) {
        return Static.getClient().getEquipment().get(slot);
    }
}
