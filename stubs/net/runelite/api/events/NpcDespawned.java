// Stand-in for the host client's NpcDespawned event: an NPC disappeared.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.NPC;

@Value
public class NpcDespawned {
    NPC npc;
}
