package app.tasks;

import com.google.inject.Inject;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.Perspective;
import net.runelite.api.Player;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayLayer;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.OverlayUtil;
import net.runelite.client.ui.overlay.outline.ModelOutlineRenderer;
import net.unethicalite.api.game.Game;

/**
 * Draws the tiles of the layout for development information
 */
public class GauntletOverlay extends Overlay {

    private final ModelOutlineRenderer outlineRenderer;
    private final TileMarkerSource markerSource;
    private final Client client;
    private final HazardEscaper hazardEscaper;
    private final TaskContext context;

    @Inject
    public GauntletOverlay(final TaskContext ctx, final Client client, final HazardEscaper hazardEscaper, final TileMarkerSource source, final ModelOutlineRenderer outlineRenderer) {
        this.context = ctx;
        this.client = client;
        this.outlineRenderer = outlineRenderer;
        // A dynamic position above the scene lets drawing use canvas points projected from world
        // tiles.
        setLayer(OverlayLayer.ABOVE_SCENE);
        setPosition(OverlayPosition.DYNAMIC);
        this.hazardEscaper = hazardEscaper;
        this.markerSource = source;
    }

    /**
     * Drawing order is every room, then the path, then the target, so the white target room is
     * drawn over the others.
     */
    private void drawTiles(final Graphics2D graphics) {
        ClientState layout = context.getClientState();
        if (isNull(layout)) return;

        final Room[][] grid = layout.getRooms();
        for (final Room[] rooms : grid) {
            for (final Room room : rooms) {
                if (isNull(room)) {
                    continue;
                }

                drawTile(room, graphics, null);
            }
        }

        if (isNotNull(this.context.getPath()) && isNotSame(this.context.getMode(), ExploreMode.FIRST_ROTATION_EXPLORE)) {
            final List<Room> path = this.context.getPath();
            // Alpha is (i + 1) / path size, so rooms further along the path are more opaque. For a
            // path of 4, index 3 gets 4/4 = 1. Because i is below the size, alpha never exceeds 1,
            // which Color requires.
            for (int i = intConstants[3]; i < path.size(); i++) {
                final Room room = path.get(i);

                final Color color = new Color(1F, 1F, 0F, ((float)(i + intConstants[1])) / ((float) this.context.getPath().size()));

                // fromWorld gives null for points outside the loaded scene, and the text location is
                // null for points off screen. Then only the number label is skipped and the tile is
                // still drawn.
                final LocalPoint localPoint = LocalPoint.fromWorld(this.client, room.getFarCorner());
                final net.runelite.api.Point textLocation = isNotNull(localPoint) ? Perspective.getCanvasTextLocation(this.client, graphics, localPoint, String.valueOf(i), intConstants[4]) : null;
                if (isNotNull(textLocation)) {
                    final Point canvasTextLocation = textLocation.getAwtPoint();
                    graphics.setColor(Color.WHITE);
                    graphics.drawString(String.valueOf(i), canvasTextLocation.x, canvasTextLocation.y);
                }

                drawTile(room, graphics, color);
            }
        }

        final Room targetRoom = this.context.getTargetRoom();
        if (isNotNull(targetRoom)) {
            final Color color = new Color(1F, 1F, 1F, 1F);
            drawTile(targetRoom, graphics, color);
        }
    }

    private void drawTile(final Room room, final Graphics2D graphics, final Color color) {
        Color drawingColor = color;

        // A null color means default colouring. Explored rooms are cyan, and the selected room is
        // orange even if unexplored. Any other room is not drawn.
        if (isNull(drawingColor)) {
            drawingColor = room.isDiscovered() ? Color.CYAN : null;
            // Rooms are compared by reference, not equals.
            if (isSame(room, context.getClientState().getCurrentRoom())) {
                drawingColor = Color.ORANGE;
            }
            if (isNull(drawingColor)) return;
        }

        for (final Polygon polygon : Perspective.getLinePolyList(this.client, room.getBase().dx(intConstants[5]).dy(intConstants[5]), room.getBase().dx(intConstants[6]).dy(intConstants[6]))) {
            OverlayUtil.renderPolygon(graphics, polygon, drawingColor);
        }
    }

    private void drawPlayerArea(final Graphics2D graphics) {
        ClientState layout = this.context.getClientState();
        if (isNull(layout)) return;
        Room room = layout.getCurrentRoom();
        Player player = this.client.getLocalPlayer();
        if (isNull(player)) return;

        for (final Room surroundingRoom : layout.getAdjacentRooms(room)) {
            for (final Polygon polygon : Perspective.getLinePolyList(this.client, surroundingRoom.getBase().dx(intConstants[1]).dy(intConstants[1]), surroundingRoom.getBase().dx(intConstants[2]).dy(intConstants[2]))) {
                OverlayUtil.renderPolygon(graphics, polygon, Color.MAGENTA);
            }
        }
    }

    private void drawTargetOutline(final Graphics2D graphics) {
        GameObject targetObject = this.context.getTargetObject();
        if (isNull(targetObject)) return;
        this.outlineRenderer.drawOutline(targetObject, intConstants[5], Color.BLUE, intConstants[3]);
    }

    @Override
    public Dimension render(final Graphics2D graphics) {
        // Returning null claims no fixed size. Nothing is drawn while the overlay is disabled or
        // the game is loading.
        if (!this.context.getConfig().showDebugOverlay() || isSame(Game.getState(), GameState.LOADING)) {
            return null;
        }
        // These calls come before the layout check. drawTiles checks for a null layout itself, and
        // the target outline does not need a layout.
        drawTiles(graphics);
        drawTargetOutline(graphics);
        if (isNull(this.context.getClientState())) return null;

        var player = this.client.getLocalPlayer();
        // Hazard tiles are drawn only when the varbit at intConstants[0] equals intConstants[1]
        // and a local player exists.
        if (!isEqual(this.client.getVarbitValue(intConstants[0]), intConstants[1]) || isNull(player)) {
            return null;
        }

        for (final WorldPoint worldPoint : this.hazardEscaper.findHazardPoints()) {
            final LocalPoint localPoint = LocalPoint.fromWorld(this.client, worldPoint);

            // Hazard points outside the loaded scene have no local point and are skipped.
            if (isNull(localPoint)) {
                continue;
            }

            OverlayUtil.renderPolygon(graphics, Perspective.getCanvasTilePoly(this.client, localPoint), Color.YELLOW);
        }
        return null;
    }

    private static boolean isSame(final Object o, final Object o2) {
        return o == o2;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }

    private static boolean isNotSame(final Object o, final Object o2) {
        return o != o2;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static void initIntConstants() {
        intConstants = new int[7];
        intConstants[0] = -(0x58 ^ 0x7b) & (~0x1000 & 0x33fb);
        intConstants[1] = " ".length();
        intConstants[2] = 0x2c ^ 0x22;
        intConstants[3] = (0x67 ^ 0x3e) & ~(0xee ^ 0xb7);
        intConstants[4] = 0x13 ^ 0x1c;
        intConstants[5] = "  ".length();
        intConstants[6] = 0x48 ^ 0x17 ^ (0x5f ^ 0xd);
    }

    static {
        // This block runs before the field declaration below. An initializer added to that field
        // would reset the array afterwards.
        initIntConstants();
    }

    private static int[] intConstants;
}
