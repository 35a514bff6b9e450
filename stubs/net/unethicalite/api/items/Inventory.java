// Stand-in for the host client's Inventory: queries over the world's 28-slot inventory.
package net.unethicalite.api.items;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Item;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.client.Static;

public class Inventory {
    private static final int SIZE = 28;

    public static List<Item> getAll() {
        return List.copyOf(Static.getClient().getInventory());
    }

    public static List<Item> getAll(Predicate<? super Item> filter) {
        return getAll().stream().filter(filter).collect(Collectors.toList());
    }

    public static Item getFirst(int... ids) {
        return getFirst(Predicates.ids(ids));
    }

    public static Item getFirst(Predicate<? super Item> filter) {
        return getAll().stream().filter(filter).findFirst().orElse(null);
    }

    public static int getCount(int... ids) {
        return getCount(false, ids);
    }

    public static int getCount(boolean stacks, int... ids) {
        return getAll(Predicates.ids(ids)).stream().mapToInt(item -> stacks ? item.getQuantity() : 1).sum();
    }

    public static int getCount(Predicate<? super Item> filter) {
        return getAll(filter).size();
    }

    public static boolean contains(int... ids) {
        return getFirst(ids) != null;
    }

    public static boolean contains(Predicate<? super Item> filter) {
        return getFirst(filter) != null;
    }

    public static boolean isFull() {
        return getFreeSlots() == 0;
    }

    public static int getFreeSlots() {
        return Math.max(0, SIZE - getAll().size());
    }
}
