// Stand-in for the host client's RSNPCComposition: an NPC definition carrying its overhead icons.
package net.runelite.rs.api;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RSNPCComposition {
    private short[] rsOverheadIcons;
}
