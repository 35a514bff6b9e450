// Stand-in for the host client's Predicates: matches entities by id.
package net.unethicalite.api.commons;

import java.util.Arrays;
import java.util.function.Predicate;
import net.runelite.api.Identifiable;

public class Predicates {
    public static <T extends Identifiable> Predicate<T> ids(int... ids) {
        return entity -> Arrays.stream(ids).anyMatch(id -> id == entity.getId());
    }
}
