/*
 * Moves the local player off hazardous or boss-occupied tiles and, when a tornado NPC is near,
 * onto a safe tile farther from it; execute returns true only when it has just set a new walking
 * destination. Three tile checks are used throughout: a ground object whose id is in
 * SAFE_GROUND_OBJECT_IDS, a position outside the tracked boss's world area, and a position inside
 * a fixed 12 by 12 window of the current room. execute first leaves a safe walk in progress alone,
 * then escapes to the first safe tile of a ring search, then tries the spot picked by the
 * recursive run search in findSafeSpot and searchPath. Tornado spawns go to the injected timer
 * tracker, whose stun timer gates one of the forward moves.
 */
package app.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GroundObject;
import net.runelite.api.HeadIcon;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Tile;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.api.coords.ScenePoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.scene.Tiles;
import net.unethicalite.client.Static;

/**
 * Checks if the player is touching a hazard that we need to escape
 * After determining that he needs to escape, he finds the nearest safe spot
 */
@Singleton
@TaskDesc(name = "Escaping hazard", priority = 8, register = true)
public class HazardEscaper extends PrayerFlickTask {

    /**
     * Shared tracker that receives tornado NPCs from onNpcSpawned and supplies the stun timer and
     * tick count read in execute.
     */
    private final NpcTimers bossTracker;

    /**
     * Order matters: a safe walk in progress is kept, and escaping a hazard comes before the
     * tornado move, so the forward move is only tried when the escape branch did not set a
     * destination. Returning false means nothing was changed.
     */
    @Override
    public boolean execute() {
        Player player = Players.getLocal();
        if (Objects.isNull(player)) return false;
        WorldPoint playerPosition = player.getWorldLocation();
        WorldPoint destination = Movement.getDestination();

        NPC nearestTornado = findNearestTornado(playerPosition);
        boolean inBossArea = isInBossArea(playerPosition);
        // With no tornado the distance is 999, so safeToAttack is false, and the stun comparison
        // is never reached because that block needs a tornado.
        int distanceToNearestTornado = Objects.nonNull(nearestTornado) ? nearestTornado.getWorldLocation().distanceTo(playerPosition) : 999;
        boolean safeBossFight = context.getConfig().safeBossFight();
        // With safeBossFight on, the forward move is allowed up to 3 tiles from a tornado,
        // otherwise up to 2.
        int tornadoDistanceLimit = safeBossFight ? 3 : 2;



        boolean safeToAttack = Objects.nonNull(nearestTornado) && distanceToNearestTornado <= tornadoDistanceLimit;
        // True when the player's tile has no ground object from SAFE_GROUND_OBJECT_IDS; callers treat listed
        // tiles as the ones to stand on.
        boolean walkingOntoHazard = !isSafeGround(playerPosition);

        // Keeps an ongoing walk when the player is moving, not interacting, not yet at the
        // destination, and every tile of the straight-line path is safe; buildPath(destination,
        // playerPosition) lists the tiles from destination to player.
        if (Objects.nonNull(destination)
                && Objects.isNull(player.getInteracting())
                && player.isMoving()
                && !destination.equals(playerPosition)
                && isPathSafe(buildPath(destination, playerPosition))) return false;

        if (walkingOntoHazard || inBossArea) {
            WorldPoint safeTile = findNearbySafeTile(playerPosition);
            boolean nearBoss = inBossArea || Objects.nonNull(context.getOverhead()) && bossTracker.getTickCount() > context.getOverhead().getValue() + 3;
            if (Objects.nonNull(safeTile)) {
                // Skips re-issuing the move when the player is already walking to this same tile,
                // so repeated calls do not restart the walk.
                if (!safeTile.equals(destination) || !player.isMoving()) {
                    var sp = ScenePoint.fromWorld(safeTile);
                    Movement.setDestination(sp.getX(), sp.getY());
                    return true;
                }
            }
        }

        if (Objects.nonNull(nearestTornado)) {
            // True only with a tracked RANGED overhead icon, an empty weapon slot and safeBossFight off;
            // it blocks the stun-timer move below.
            boolean holyWeapon = Objects.nonNull(context.getOverhead())
                    && context.getOverhead().getOverheadIcon() == HeadIcon.RANGED
                    && Objects.isNull(Equipment.fromSlot(EquipmentInventorySlot.WEAPON))
                    && !safeBossFight;

            // Null when no direction around the player had a safe first step.
            WorldPoint forward = this.findSafeSpot(playerPosition);
            // Move forward when already within the limit, or during a stun when the new tile is
            // farther from the tornado than the player is now.
            if (Objects.nonNull(forward)
                    && (safeToAttack
                    || (!holyWeapon
                    && bossTracker.isStunTimerRunning()
                    && nearestTornado.getWorldLocation().distanceTo(forward) > distanceToNearestTornado))) {
                var sp = ScenePoint.fromWorld(forward);
                Movement.setDestination(sp.getX(), sp.getY());
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the positions of ground objects whose ids are in valueTableC, each shifted 3 tiles
     * toward the room's far corner on one axis: x is checked first, then y, and an object within 3
     * tiles of the corner on both axes still gets dy(3). With the corner at (100,100), an object
     * at (110,102) maps to (107,102) and one at (101,99) to (101,102). Empty when there is no
     * client state or local player.
     */
    public List<WorldPoint> findHazardPoints() {
        ClientState state = context.getClientState();
        if (Objects.isNull(state)) return Collections.emptyList();
        Room room = state.getCurrentRoom();
        WorldPoint farCorner = room.getFarCorner();
        if (Objects.isNull(Static.getClient().getLocalPlayer())) return Collections.emptyList();

        Predicate<TileObject> groundBloodFilter = Predicates.ids(NpcIdLists.valueTableC);
        final var allGroundBlood = TileObjects.getAll(
                groundBloodFilter
        );

        int cornerX = farCorner.getX();
        int cornerY = farCorner.getY();

        return allGroundBlood.stream().map(t -> {
            WorldPoint tileLocation = t.getWorldLocation();
            if (tileLocation.getX() > cornerX + 3) {
                return tileLocation.dx(-3);
            }
            if (tileLocation.getX() < cornerX - 3) {
                return tileLocation.dx(3);
            }
            if (tileLocation.getY() > cornerY + 3) {
                return tileLocation.dy(-3);
            }
            return tileLocation.dy(3);
        }).collect(Collectors.toList());
    }

    /**
     * Unloaded tiles and tiles without a ground object both count as unsafe; only a listed ground
     * object id makes a tile safe.
     */
    public boolean isSafeGround(WorldPoint wp) {
        Tile t = Tiles.getAt(wp);
        if (Objects.isNull(t)) return false;
        GroundObject groundObj = t.getGroundObject();
        if (Objects.isNull(groundObj)) return false;
        return NpcIdLists.SAFE_GROUND_OBJECT_IDS.contains(groundObj.getId());
    }

    /**
     * The boss is the NPC held by the context overhead; with no overhead or no NPC nothing is in
     * the boss area. Membership is tested against every tile of the NPC's world area.
     */
    public boolean isInBossArea(WorldPoint subject) {
        NpcOverhead overhead = context.getOverhead();
        if(Objects.isNull(overhead)) {
            return false;
        }

        NPC bossNpc = overhead.getNpc();
        if(Objects.isNull(bossNpc)) {
            return false;
        }

        WorldArea bossArea = bossNpc.getWorldArea();
        return bossArea.toWorldPointList().contains(subject);
    }

    /**
     * Starts one run in each of the eight directions from the player (the centre call returns
     * null) with a starting minimum of 999, then picks among the run end tiles. A run whose first
     * step is blocked returns the player's own tile, which the filter drops.
     */
    public WorldPoint findSafeSpot(WorldPoint player) {
        List<AbstractMap.SimpleEntry<WorldPoint, Integer>> path = new LinkedList<>();

        for(int x = -1; x <= 1; x++) {
            for(int y = -1; y <= 1; y++) {
                path.add(searchPath(new AbstractMap.SimpleEntry<>(player, 999), x, y));
            }
        }

        Comparator<AbstractMap.SimpleEntry<WorldPoint, Integer>> distanceToPlayer = Comparator.comparingInt(l -> (int)l.getKey().distanceToHypotenuse(player));
        NpcOverhead overhead = context.getOverhead();
        // With no overhead every entry scores 0 here, so only the run value decides.
        Comparator<AbstractMap.SimpleEntry<WorldPoint, Integer>> distanceToBoss = Comparator.comparingInt(l -> Objects.isNull(overhead) ? 0 : (int)l.getKey().distanceToHypotenuse(overhead.getNpc().getWorldLocation()));
        // Highest value wins, meaning the run whose closest approach to the boss is largest, ties
        // going to the tile farther from the boss (while no boss is tracked, to the first such run).
        Comparator<AbstractMap.SimpleEntry<WorldPoint, Integer>> mainComparator = Comparator.<AbstractMap.SimpleEntry<WorldPoint, Integer>>comparingInt(AbstractMap.SimpleEntry::getValue).thenComparing(distanceToBoss);

        return path.stream()
                .filter(Objects::nonNull)
                .filter(l -> !l.getKey().equals(player))
                .max(mainComparator)
                .map(AbstractMap.SimpleEntry::getKey)
                .orElse(null);
    }

    /**
     * Steps from lastLocation in direction (x, y) while each tile is outside the boss area, safe
     * ground and inside the room window, carrying the smallest distance to the nearest tornado
     * seen so far. Straight steps also branch into the two diagonals that keep the same main
     * direction, for example (0,1) adds (1,1) and (-1,1); diagonal steps only continue straight
     * on. The first blocked step ends the run and returns the last good tile with its value. The
     * room window bounds each run, which ends the recursion.
     */
    private AbstractMap.SimpleEntry<WorldPoint, Integer> searchPath(AbstractMap.SimpleEntry<WorldPoint, Integer> lastLocation, int x, int y) {
        if(x == 0 && y == 0) {
            return null;
        }

        WorldPoint currentTile = lastLocation.getKey().dx(x).dy(y);
        if(!isInBossArea(currentTile) && isSafeGround(currentTile) && isNearPlayer(currentTile)) {
            int distanceToTarget = Optional.ofNullable(this.findNearestTornado(currentTile)).map(l -> (int)l.getWorldLocation().distanceToHypotenuse(currentTile)).orElse(999);
            // The value is the smallest tornado distance seen along the run, starting from 999.
            distanceToTarget = distanceToTarget < lastLocation.getValue() ? distanceToTarget : lastLocation.getValue();
            var wrapObj = new AbstractMap.SimpleEntry<>(currentTile, distanceToTarget);

            List<AbstractMap.SimpleEntry<WorldPoint, Integer>> paths = new LinkedList<>();
            paths.add(searchPath(wrapObj, x, y));
            if(x == 0) {
                paths.add(searchPath(wrapObj, 1, y));
                paths.add(searchPath(wrapObj, -1, y));
            }
            if(y == 0) {
                paths.add(searchPath(wrapObj, x, 1));
                paths.add(searchPath(wrapObj, x, -1));
            }

            // Among branches the highest value wins, ties going to the end tile farther from the
            // tile before currentTile.
            Comparator<AbstractMap.SimpleEntry<WorldPoint, Integer>> mainComparator = Comparator.<AbstractMap.SimpleEntry<WorldPoint, Integer>>comparingInt(AbstractMap.SimpleEntry::getValue)
                    .thenComparing(Comparator.comparingInt(l -> (int)l.getKey().distanceToHypotenuse(lastLocation.getKey())));

            return paths.stream()
                    .filter(Objects::nonNull)
                    .max(mainComparator)
                    .orElse(null);
        }

        return lastLocation;
    }

    /**
     * Steps from to toward from by one tile per axis each time, so diagonals come first. Example:
     * from (5,3), to (0,0) visits (1,1),(2,2),(3,3),(4,3) and stops at (5,3), giving
     * [(5,3),(4,3),(3,3),(2,2),(1,1),(0,0)] after the reverse. Equal points yield that point
     * twice, and at most 100 intermediate tiles are added.
     */
    public List<WorldPoint> buildPath(WorldPoint from, WorldPoint to) {
        WorldPoint currentPoint = to;
        int i = 0;
        List<WorldPoint> points = new LinkedList<>();
        points.add(to);
        while(!(currentPoint = currentPoint.dx((int)Math.signum(from.getX() - currentPoint.getX())).dy((int)Math.signum(from.getY() - currentPoint.getY()))).equals(from) && i++ < 100) {
            points.add(currentPoint);
        }

        points.add(from);
        Collections.reverse(points);
        return points;
    }

    /**
     * Searches square rings of radius 1 to 12 around the player, testing only each ring's border
     * tiles, and returns the first tile passing all three safety checks. Within a ring tiles are
     * tried by increasing x, then increasing y, so the result is the first hit in the nearest
     * ring, not necessarily the closest tile. Null when nothing within 12 tiles qualifies.
     */
    public WorldPoint findNearbySafeTile(WorldPoint playerLocation) {
        if(playerLocation == null) {
            return null;
        }

        for(int range = 1; range <= 12; range++) {
            for(int x = -range; x <= range; x++) {
                for(int y = -range; y <= range; y++) {
                    if(Math.abs(x) != range && Math.abs(y) != range) {
                        continue;
                    }

                    WorldPoint candidate = playerLocation.dx(x).dy(y);
                    if(isNearPlayer(candidate) && isSafeGround(candidate) && !isInBossArea(candidate)) {
                        return candidate;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns true only when every tile is safe ground and outside the boss area: any tile failing
     * either check, the first included, makes the loop return false. The path must not be empty.
     */
    public boolean isPathSafe(List<WorldPoint> path) {
        boolean start = isInBossArea(path.get(0));
        boolean unsafe = !isSafeGround(path.get(0));
        for(WorldPoint wp : path) {
            boolean currentUnsafe = !isSafeGround(wp);
            boolean currentStart = isInBossArea(wp);
            if(unsafe && !currentUnsafe) {
                unsafe = false;
            } else if(currentUnsafe) {
                return false;
            }

            if(start && !currentStart) {
                start = false;
            } else if(currentStart) {
                return false;
            }
        }
        return !isInBossArea(path.get(path.size() - 1)) && isSafeGround(path.get(path.size() - 1));
    }

    /**
     * Combines the three checks that findNearbySafeTile and searchPath apply separately.
     */
    public boolean isSafeTile(WorldPoint tile) {
        return isNearPlayer(tile) && isSafeGround(tile) && !isInBossArea(tile);
    }

    /**
     * Tests only room bounds, not the player's position: the point must lie in the square from
     * room base plus 2 to base plus 13 on both axes, inclusive. For a base of (3200,3200) that is
     * x and y from 3202 to 3213. No client state gives false.
     */
    public boolean isNearPlayer(WorldPoint point) {
        ClientState state = context.getClientState();
        if(state == null) {
            return false;
        }

        Room room = state.getCurrentRoom();
        int startX = room.getBaseX() + 2;
        int startY = room.getBaseY() + 2;
        int endX = startX + 11;
        int endY = startY + 11;
        if(point.getX() >= startX && point.getY() >= startY && point.getX() <= endX && point.getY() <= endY) {
            return true;
        }
        return false;
    }

    // The tornado nearest to the given tile
    public NPC findNearestTornado(WorldPoint playerPosition) {
        // Distance is measured from the given point, so searchPath can reuse this for candidate
        // tiles as well as for the player.
        Predicate<NPC> isTornado = npc -> NpcIdLists.TORNADO_NPC_IDS.contains(npc.getId());
        return NPCs.getNearest(playerPosition, isTornado);
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned event) {
        // Uses the same id set as findNearestTornado, so only those NPCs feed the stun and tick
        // timers.
        if (NpcIdLists.TORNADO_NPC_IDS.contains(event.getNpc().getId())) {
            bossTracker.trackNpc(event.getNpc());
        }
    }

    @Inject
    public HazardEscaper(TaskContext taskContext, NpcTimers bossTracker) {
        // The task is built for ExploreMode.BOSS_FIGHT; the context used throughout comes from the
        // PrayerFlickTask superclass.
        super(taskContext, ExploreMode.BOSS_FIGHT);
        this.bossTracker = bossTracker;
    }
}
