package app.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.plugins.gauntlet.GauntletConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.Actor;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.NpcDespawned;
import net.runelite.api.events.NpcSpawned;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Game;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

/**
 * The state of the run that the tasks, the overlays and the plug-in share.
 */
@Singleton
public class TaskContext {
    private static final int POTIONS_PER_RUN = 1;

    private final EventBus eventBus;
    private final NpcTimers timers;
    @Getter
    private final GauntletConfig config;

    private boolean started;
    @Getter
    @Setter
    private ExploreMode mode = ExploreMode.OUTSIDE;
    @Getter
    @Setter
    private ClientState clientState;
    @Getter
    private NpcOverhead overhead;
    @Getter
    private List<Room> path;
    @Getter
    private Room targetRoom;
    @Getter
    @Setter
    private GameObject targetObject;

    @Inject
    public TaskContext(EventBus eventBus, NpcTimers timers, GauntletConfig config) {
        this.eventBus = eventBus;
        this.timers = timers;
        this.config = config;
    }

    public void start() {
        clear();
        eventBus.register(this);
        started = true;
    }

    public void stop() {
        eventBus.unregister(this);
        started = false;
        clear();
    }

    private void clear() {
        mode = ExploreMode.OUTSIDE;
        clientState = null;
        overhead = null;
        path = null;
        targetRoom = null;
        targetObject = null;
    }

    @Subscribe
    public void onNpcSpawned(NpcSpawned event) {
        NPC npc = event.getNpc();
        if (NpcIdLists.BOSS_NAMES.contains(npc.getName()) || npc.getId() == NpcIdLists.BOSS_ID || npc.getId() == NpcIdLists.SECOND_BOSS_ID) {
            overhead = new NpcOverhead(npc);
        }
    }

    @Subscribe
    public void onNpcDespawned(NpcDespawned event) {
        if (overhead != null && overhead.getNpc() == event.getNpc()) {
            overhead = null;
        }
    }

    public boolean isReady() {
        return started && clientState != null;
    }

    public boolean isActive() {
        return mode != ExploreMode.OUTSIDE;
    }

    public boolean isInGauntlet() {
        return Vars.getBit(NpcIdLists.IN_GAUNTLET_VARBIT) == 1;
    }

    public boolean isLoggedIn() {
        return Game.getState() == GameState.LOGGED_IN;
    }

    public Actor getTarget() {
        Player local = Players.getLocal();
        return local == null ? null : local.getInteracting();
    }

    public boolean isBusy() {
        Player local = Players.getLocal();
        return local != null && local.getAnimation() != -1;
    }

    public boolean isWaiting() {
        return timers.isWaitTimerRunning();
    }

    /**
     * @return whether a walk is under way: a path whose target room the player has not reached
     */
    public boolean isRunning() {
        Player local = Players.getLocal();
        return path != null && local != null && !targetRoom.containsPoint(local.getWorldLocation());
    }

    /**
     * Finds the path of adjacent rooms from the room of {@code from} to {@code room} and walks toward
     * the next room on it.
     *
     * @return whether a walk was started: false when {@code from} already is the tile it would walk to
     */
    public boolean walkTo(Room room, WorldPoint from) {
        targetRoom = room;
        path = findPath(clientState.getRoom(from), room);
        if (path == null) {
            return false;
        }

        WorldPoint next = path.get(Math.min(1, path.size() - 1)).getFarCorner();
        if (next.equals(from)) {
            return false;
        }
        Movement.walkTo(next);
        return true;
    }

    private List<Room> findPath(Room start, Room end) {
        if (start == null || end == null) {
            return null;
        }

        Map<Room, Room> previous = new HashMap<>();
        Deque<Room> queue = new ArrayDeque<>(List.of(start));
        previous.put(start, start);
        while (!queue.isEmpty()) {
            Room room = queue.poll();
            if (room == end) {
                List<Room> rooms = new ArrayList<>();
                for (Room step = end; step != start; step = previous.get(step)) {
                    rooms.add(0, step);
                }
                rooms.add(0, start);
                return rooms;
            }

            for (Room next : clientState.getAdjacentRooms(room)) {
                if (previous.putIfAbsent(next, room) == null) {
                    queue.add(next);
                }
            }
        }
        return null;
    }

    public boolean isPrepared() {
        return hasFlag(GauntletFlag.TIER_3_STAFF) || hasFlag(GauntletFlag.TIER_3_BOW);
    }

    public boolean hasEnoughSupplies() {
        return getFishLimit() >= config.fishGoal() - config.fishGoalDeviation();
    }

    /**
     * @return the fish held, raw and cooked
     */
    public int getFishLimit() {
        return GauntletResource.FISH.getCount() + Inventory.getCount(true, NpcIdLists.FOOD_IDS.stream().mapToInt(Integer::intValue).toArray());
    }

    public int getTargetCount() {
        return POTIONS_PER_RUN;
    }

    public Map<GauntletResource, Integer> getResourceCounts() {
        Map<GauntletResource, Integer> counts = new EnumMap<>(GauntletResource.class);
        for (GauntletResource resource : GauntletResource.values()) {
            counts.put(resource, resource.getCount());
        }
        return counts;
    }

    /**
     * @return the amount the current mode gathers of each resource
     */
    public Map<GauntletResource, Integer> getRequiredCounts() {
        Set<GauntletResource> gathered = EnumSet.noneOf(GauntletResource.class);
        switch (mode) {
            case FIRST_ROTATION_EXPLORE:
                gathered.addAll(List.of(GauntletResource.CRYSTAL_SHARD, GauntletResource.HERB));
                break;
            case DEMI_BOSS_EXPLORE:
                gathered.add(GauntletResource.CRYSTAL_SHARD);
                if (getDemiBoss() != null) {
                    gathered.add(getDemiBoss().getDrop());
                }
                break;
            case PREPARE_BOSS_FIGHT:
                gathered.addAll(List.of(GauntletResource.CRYSTAL_SHARD, GauntletResource.FISH));
                break;
            case EXTRA_FOOD_EXPLORE:
                gathered.add(GauntletResource.FISH);
                break;
            default:
                break;
        }
        Map<GauntletResource, Integer> counts = new EnumMap<>(GauntletResource.class);
        gathered.forEach(resource -> counts.put(resource, resource.getTargetAmount()));
        return counts;
    }

    public boolean anyResource(Predicate<GauntletResource> predicate) {
        return getResourceCounts().entrySet().stream().anyMatch(e -> e.getValue() > 0 && predicate.test(e.getKey()));
    }

    public Set<GauntletFlag> getFlags() {
        return Arrays.stream(GauntletFlag.values())
                .filter(this::hasFlag)
                .collect(Collectors.toCollection(() -> EnumSet.noneOf(GauntletFlag.class)));
    }

    public boolean hasFlag(GauntletFlag flag) {
        return Inventory.contains(flag.getIds()) || Equipment.contains(flag.getIds());
    }

    public boolean hasItem(int id) {
        return Inventory.contains(id) || Equipment.contains(id);
    }

    /**
     * @return the flags the current mode still has to make
     */
    public List<GauntletFlag> getPendingTargets() {
        List<GauntletFlag> plan;
        switch (mode) {
            case FIRST_ROTATION_CREATE:
                plan = List.of(GauntletFlag.TIER_1_BODY, GauntletFlag.TIER_1_HELM, GauntletFlag.TIER_1_LEGS, GauntletFlag.TIER_1_STAFF, GauntletFlag.VIAL);
                break;
            case CREATING_T3_STAFF:
                plan = List.of(GauntletFlag.TIER_3_STAFF);
                break;
            case PREPARE_BOSS_FIGHT:
                plan = config.makeT3Offhand() ? List.of(GauntletFlag.TIER_3_STAFF, GauntletFlag.TIER_3_BOW) : List.of(GauntletFlag.TIER_3_STAFF);
                break;
            default:
                plan = List.of();
                break;
        }
        return plan.stream().filter(flag -> !hasFlag(flag) && !(flag == GauntletFlag.VIAL && isVialUsed())).collect(Collectors.toList());
    }

    /**
     * @return whether what a vial becomes is held: the filled vial, the unfinished or the finished potion
     */
    private boolean isVialUsed() {
        return Inventory.contains(item -> GauntletFlag.VIAL.getIdSet().contains(item.getId() - 1)
                || NpcIdLists.UNFINISHED_POTION_IDS.contains(item.getId()) || NpcIdLists.POTION_IDS.contains(item.getId()));
    }

    /**
     * @return the demi-boss this run hunts: the dragon until the tier-3 staff is made, whether its drop
     * is held or not, then the dark beast until its drop for the offhand bow is held
     */
    public DemiBoss getDemiBoss() {
        if (!hasFlag(GauntletFlag.TIER_3_STAFF)) {
            return DemiBoss.DRAGON;
        }
        if (config.makeT3Offhand() && !hasFlag(GauntletFlag.TIER_3_BOW) && DemiBoss.DARK_BEAST.getDrop().getCount() == 0) {
            return DemiBoss.DARK_BEAST;
        }
        return null;
    }

    public boolean isLootable(int id) {
        return isPriorityLoot(id) || Arrays.stream(GauntletResource.values()).anyMatch(r -> r.getIds().contains(id) && r.getRemaining() > 0);
    }

    public boolean isPriorityLoot(int id) {
        DemiBoss demiBoss = getDemiBoss();
        return demiBoss != null && demiBoss.getDrop().getIds().contains(id);
    }

    /**
     * @return the number of rooms discovered this run
     */
    public int getStage() {
        return clientState == null ? 0 : clientState.findRooms(Room::isDiscovered).size();
    }

    public boolean isAltClick() {
        return config.corruptedMode();
    }

    public TrackedRoom getCurrent() {
        return clientState == null ? null : clientState.getCurrentRoom();
    }
}
