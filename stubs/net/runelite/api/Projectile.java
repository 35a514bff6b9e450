// Stand-in for the host client's Projectile: a missile flying at an actor.
package net.runelite.api;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public class Projectile {
    private final int id;
    private final Actor interacting;
}
