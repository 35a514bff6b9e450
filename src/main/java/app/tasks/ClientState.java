package app.tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;

/**
 * The maze of one run: 7x7 rooms of 16 tiles, the start room at indices (3,3), built from the
 * player's tile on entry.
 */
public class ClientState {
    private static final int SIZE = 7;
    private static final int ROOM_TILES = 16;
    private static final int START = 3;

    private final TrackedRoom[][] rooms = new TrackedRoom[SIZE][SIZE];

    public ClientState(WorldPoint entry) {
        for (int x = 0; x < SIZE; x++) {
            for (int y = 0; y < SIZE; y++) {
                rooms[x][y] = TrackedRoom.createAlignedTracked(entry.dx((x - START) * ROOM_TILES).dy((y - START) * ROOM_TILES), new Point(x, y));
            }
        }
    }

    public TrackedRoom getStartRoom() {
        return rooms[START][START];
    }

    public TrackedRoom[][] getRooms() {
        return rooms;
    }

    public List<Room> findRooms(Predicate<Room> predicate) {
        return stream().filter(predicate).collect(Collectors.toCollection(ArrayList::new));
    }

    public TrackedRoom getRoom(WorldPoint point) {
        return stream().filter(room -> room.containsPoint(point)).findFirst().orElse(null);
    }

    private Stream<TrackedRoom> stream() {
        return Arrays.stream(rooms).flatMap(Arrays::stream);
    }

    /**
     * @return the room the local player stands in, or null
     */
    public TrackedRoom getCurrentRoom() {
        Player local = Players.getLocal();
        return local == null ? null : getRoom(local.getWorldLocation());
    }

    public List<Room> getAdjacentRooms(Room room) {
        return findRooms(other -> room != null && other.isAdjacentTo(room));
    }

    public List<Room> getAdjacentRooms(WorldPoint point) {
        return getAdjacentRooms(getRoom(point));
    }

    /**
     * @return the tile aligned to the base of the room that holds the point
     */
    public WorldPoint normalize(WorldPoint point) {
        return point.dx(-point.getX() % ROOM_TILES).dy(-point.getY() % ROOM_TILES);
    }

    /**
     * @return the undiscovered rooms next to the start room
     */
    public List<Room> getPendingRooms() {
        return findRooms(room -> !room.isDiscovered() && room.isAdjacentTo(getStartRoom()));
    }
}
