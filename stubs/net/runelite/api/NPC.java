// Stand-in for the host client's NPC: an actor with an id, a composition and menu actions.
package net.runelite.api;

import java.util.List;
import java.util.function.Predicate;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;
import net.runelite.rs.api.RSNPCComposition;

public class NPC extends Actor implements Identifiable {
    @Getter
    private final int id;
    @Getter
    private final RSNPCComposition composition = new RSNPCComposition();
    @Setter
    private List<String> actions = List.of();

    public NPC(int id, String name, WorldPoint at) {
        super(name, at);
        this.id = id;
    }

    public boolean hasAction(Predicate<String> filter) {
        return actions.stream().anyMatch(filter);
    }

    @Override
    protected String target() {
        return "npc " + id;
    }
}
