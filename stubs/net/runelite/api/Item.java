// Stand-in for the host client's Item: an inventory or equipment item that records its actions.
package net.runelite.api;

import java.util.Arrays;
import java.util.List;
import lombok.Getter;
import lombok.Setter;
import net.unethicalite.client.Static;

public class Item implements Identifiable {
    @Getter
    private final int id;
    @Getter
    @Setter
    private int quantity;
    @Getter
    @Setter
    private int slot;
    @Setter
    private String name;
    @Setter
    private List<String> actions = List.of();

    public Item(int id, int quantity) {
        this.id = id;
        this.quantity = quantity;
    }

    public ItemComposition getComposition() {
        return new ItemComposition(name);
    }

    public boolean hasAction(String... names) {
        return Arrays.stream(names).anyMatch(actions::contains);
    }

    public void interact(String action) {
        Static.getClient().record("interact item " + id + " " + action);
    }

    public void interact(int index) {
        interact("#" + index);
    }

    public void drop() {
        interact("Drop");
    }

    public void interact(int index, int opcode, int param0, int param1) {
        interact(index);
    }

    public void useOn(Item target) {
        Static.getClient().record("use " + id + " on " + target.getId());
    }

    public void useOn(TileObject target) {
        Static.getClient().record("use " + id + " on " + target.getId());
    }
}
