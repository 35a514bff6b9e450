// Stand-in for the host client's ItemComposition: the item's definition, here only its name.
package net.runelite.api;

import lombok.Value;

@Value
public class ItemComposition {
    String name;
}
