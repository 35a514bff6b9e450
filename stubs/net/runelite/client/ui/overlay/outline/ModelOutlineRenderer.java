// Stand-in for the host client's ModelOutlineRenderer: records which objects were asked to be outlined.
package net.runelite.client.ui.overlay.outline;

import java.awt.Color;
import java.util.LinkedHashSet;
import java.util.Set;
import javax.inject.Singleton;
import lombok.Getter;
import net.runelite.api.GameObject;

@Singleton
public class ModelOutlineRenderer {
    @Getter
    private final Set<GameObject> outlined = new LinkedHashSet<>();

    public void drawOutline(GameObject object, int width, Color color, int feather) {
        outlined.add(object);
    }
}
