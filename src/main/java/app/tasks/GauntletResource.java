package app.tasks;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import net.unethicalite.api.items.Inventory;

/**
 * Resources gathered in the maze, with the normal and corrupted item ids and the amount a run wants.
 */
public enum GauntletResource {
    CRYSTAL_SHARD(40, 23866, 23824),
    FISH(12, 23872, 23830),
    CRYSTAL_DUST(10, 23867, 23825),
    HERB(1, NpcIdLists.HERB_IDS),
    CRYSTAL_ORB(1, 23956, 23951),
    BOWSTRING(1, 23957, 23952);

    private final int targetAmount;
    private final int[] ids;

    GauntletResource(int targetAmount, int... ids) {
        this.targetAmount = targetAmount;
        this.ids = ids;
    }

    public int[] getIdArray() {
        return ids;
    }

    public Set<Integer> getIds() {
        return Arrays.stream(ids).boxed().collect(Collectors.toSet());
    }

    public int getItemId() {
        return ids[0];
    }

    public int getTargetAmount() {
        return targetAmount;
    }

    /**
     * @return the amount held now, stacks counted
     */
    public int getCount() {
        return Inventory.getCount(true, ids);
    }

    public int getRemaining() {
        return Math.max(0, targetAmount - getCount());
    }
}
