// Stand-in for the host client's World: one game world in the world list.
package net.runelite.api;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@RequiredArgsConstructor
public class World {
    private final int id;
    private boolean members;
    private int location;
    private String activity = "";
    private boolean allPkWorld;
    private boolean pvpArena;
    private boolean league;
    private boolean tournament;
    private boolean questSpeedRun;
    private boolean skillTotal;
}
