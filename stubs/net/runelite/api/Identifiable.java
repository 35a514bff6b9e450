// Stand-in for the host client's id-bearing entities, so id predicates work on NPCs, objects and items.
package net.runelite.api;

public interface Identifiable {
    int getId();
}
