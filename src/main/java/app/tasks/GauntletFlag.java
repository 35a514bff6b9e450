package app.tasks;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Items made during a run, with the normal and corrupted item ids.
 */
public enum GauntletFlag {
    TIER_1_BODY(23889, 23845),
    TIER_1_HELM(23886, 23842),
    TIER_1_LEGS(23892, 23848),
    TIER_1_STAFF(23898, 23852),
    TIER_2_STAFF(23899, 23853),
    TIER_3_STAFF(23900, 23854),
    TIER_3_BOW(23903, 23857),
    VIAL(23879, 23839);

    private final int[] ids;

    GauntletFlag(int... ids) {
        this.ids = ids;
    }

    public int[] getIds() {
        return ids;
    }

    public Set<Integer> getIdSet() {
        return Arrays.stream(ids).boxed().collect(Collectors.toSet());
    }

    public int getItemId() {
        return ids[0];
    }
}
