// Stand-in for the host client's ProjectileSpawned event: a projectile was fired.
package net.runelite.api.events;

import lombok.Value;
import net.runelite.api.Projectile;

@Value
public class ProjectileSpawned {
    Projectile projectile;
}
