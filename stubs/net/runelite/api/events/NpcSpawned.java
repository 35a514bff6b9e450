// Stand-in for the host client's NpcSpawned event: an NPC appeared.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.NPC;

@Value
public class NpcSpawned {
    NPC npc;
}
