package gg.normetro.plugins.gauntlet;

import static org.junit.jupiter.api.Assertions.*;

import app.tasks.ExploreMode;
import app.tasks.GauntletOverlay;
import app.tasks.Host;
import app.tasks.NpcIdLists;
import app.tasks.TrackedRoom;
import gg.normetro.plugins.gauntlet.overlay.GauntletInfoBox;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Set;
import net.runelite.api.GameObject;
import net.runelite.api.TileObject;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.outline.ModelOutlineRenderer;
import org.junit.jupiter.api.Test;

class OverlaysTest {
    private final BufferedImage image = new BufferedImage(448, 448, BufferedImage.TYPE_INT_ARGB);

    private static <T extends Overlay> T overlay(Host h, Class<T> type) {
        return type.cast(h.get(OverlayManager.class).getOverlays().stream().filter(type::isInstance).findFirst().orElseThrow());
    }

    private Color at(int roomX, int roomY) {
        return new Color(image.getRGB(roomX * 64 + 8, roomY * 64 + 8) & 0xffffff);
    }

    @Test
    void infoBoxStopsAtHiddenRateFormat() {
        Host h = new Host().startIn(ExploreMode.AFK);
        h.tick();
        GauntletInfoBox box = overlay(h, GauntletInfoBox.class);
        h.plugin.setPaintDisabled(true);
        assertNull(box.render(image.createGraphics()));
        h.plugin.setPaintDisabled(false);
        assertThrows(NullPointerException.class, () -> box.render(image.createGraphics()));
    }

    @Test
    void debugOverlayDrawsRoomsPathTargetObjectAndHazards() {
        Host h = new Host().startIn(ExploreMode.AFK);
        h.client.setBaseX(3152);
        h.client.setBaseY(5552);
        h.client.getCanvas().setSize(448, 448);
        h.tick();
        GauntletOverlay overlay = overlay(h, GauntletOverlay.class);
        GameObject target = new GameObject(1, Host.START);
        h.context.setTargetObject(target);
        TrackedRoom[][] rooms = h.context.getClientState().getRooms();
        rooms[1][3].setDiscovered(true);
        h.context.walkTo(rooms[5][5], Host.START.dx(32));
        h.client.setVarbit(NpcIdLists.BOSS_FIGHT_VARBIT, 1);
        h.object(new TileObject(NpcIdLists.valueTableC[0], Host.START.dx(-38).dy(-38)));
        assertNull(overlay.render(image.createGraphics()));
        assertEquals(0, image.getRGB(200, 200));
        assertTrue(h.get(ModelOutlineRenderer.class).getOutlined().isEmpty());
        h.set("showDebugOverlay", true);
        overlay.render(image.createGraphics());
        assertEquals(Color.ORANGE, at(3, 3));
        assertEquals(Color.CYAN, at(1, 3));
        assertEquals(0, image.getRGB(8, 8));
        assertEquals(Color.YELLOW, at(5, 4));
        assertEquals(Color.WHITE, at(5, 5));
        assertEquals(Color.YELLOW, new Color(image.getRGB(85, 73) & 0xffffff));
        assertEquals(Set.of(target), h.get(ModelOutlineRenderer.class).getOutlined());
        h.client.getCanvas().setSize(300, 300);
        assertDoesNotThrow(() -> overlay.render(image.createGraphics()));
        assertEquals(Color.YELLOW, at(5, 4));
    }
}
