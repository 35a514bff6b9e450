package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.commons.Predicates;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(name = "Attacking for Crystals", priority = 2, blocking = true)
public class CrystalAttackTask extends PrayerFlickTask {
    @Inject
    public CrystalAttackTask(TaskContext context, NpcTimers npcTimers) {
        super(context, new ExploreMode[]{ExploreMode.FIRST_ROTATION_EXPLORE, ExploreMode.DEMI_BOSS_EXPLORE, ExploreMode.EXTRA_FOOD_EXPLORE});
        this.npcTimers = npcTimers;
    }

    private static String[] strings;

    static {
        initStrings();
    }

    private final NpcTimers npcTimers;

    private int lastAttackTick = 0;

    @Override
    public boolean execute() {
        final Player player = Players.getLocal();
        if (player == null) {
            return false;
        }

        final int tick = Static.getClient().getTickCount();

        if (!context.isReady() || context.isBusy()) {
            return false;
        }

        if (context.getTarget() != null && player.getInteracting() != null) {
            return false;
        } else if (lastAttackTick > 0 && tick - lastAttackTick < 5) {
            return false;
        } else if (player.getInteracting() != null && context.getMode() != ExploreMode.FIRST_ROTATION_EXPLORE) {
            lastAttackTick = tick;
            return true;
        }

        final Map<GauntletResource, Integer> supplies = context.getResourceCounts();
        if (!supplies.containsKey(GauntletResource.CRYSTAL_SHARD)) {
            return false;
        }

        int shards = supplies.get(GauntletResource.CRYSTAL_SHARD);
        if (shards < 0) {
            return false;
        }

        int shardTarget = GauntletResource.CRYSTAL_SHARD.getTargetAmount();

        final Room targetRoom = context.getTargetRoom();

        final boolean demiBossExplore = context.getMode() == ExploreMode.DEMI_BOSS_EXPLORE;
        final boolean gatherExplore = demiBossExplore || context.getMode() == ExploreMode.EXTRA_FOOD_EXPLORE;

        NPC resource = null;
        if (demiBossExplore) {
            if (context.getResourceCounts().entrySet().stream().anyMatch(e -> e.getValue() > 0 && e.getKey() != GauntletResource.CRYSTAL_SHARD)) {
                if (shards < 80) {
                    return false;
                }

                NPC bow = NPCs.getNearest(Predicates.ids(NpcIdLists.idTableTwoDim[1]));
                if (bow == null || bow.distanceTo(player) > 18) {
                    return false;
                }

                if (!Players.getLocal().isMoving()) {
                    return false;
                }
                resource = bow;
            }
        } else if (!context.isPrepared() && shardTarget > 40) {
            return false;
        }

        //Otherwise, attack a normal resource.
        if (resource == null && context.getMode() == ExploreMode.FIRST_ROTATION_EXPLORE) {
            resource = NPCs.getNearest(e ->
                    !e.isDead() &&
                            Predicates.ids(NpcIdLists.idTableTwoDim[0]).test(e) &&
                            (targetRoom == null || targetRoom.containsPoint(e.getWorldLocation()))
            );
        }

        if (resource == null && gatherExplore) {
            resource = NPCs.getNearest(e ->
                    !e.isDead() &&
                            (Predicates.ids(NpcIdLists.idTableTwoDim[1]).test(e) || Predicates.ids(NpcIdLists.idTableTwoDim[0]).test(e))
            );

            if (resource == null && Equipment.contains(GauntletFlag.TIER_3_STAFF.getItemId())) {
                resource = NPCs.getNearest(e -> !e.isDead() && Arrays.stream(DemiBoss.values()).anyMatch(d -> d.matches(e)));
            }
        }

        if (resource == null) {
            return false;
        }

        final WorldPoint pos = player.getWorldLocation();
        final int dist = resource.distanceTo(pos);
        if (dist > 10) {
            final ClientState state = context.getClientState();
            final Room closestRoom = state
                    .findRooms(e -> !e.isBlocked()
                            &&
                            e.containsPoint(state.normalize(pos)))
                    .stream()
                    .min(Comparator.comparingInt(a -> (int) a.getFarCorner().distanceToHypotenuse(pos)))
                    .orElse(null);

            if (closestRoom != null) {
                if (closestRoom.getFarCorner().distanceTo(pos) < dist) {
                    return context.walkTo(closestRoom, pos);
                }
            }

            if ((dist - resource.distanceTo(state.getStartRoom().getFarCorner())) > 18) {
                final Item item = Inventory.getFirst(e -> NpcIdLists.RETURN_ITEM_IDS.contains(e.getId()));
                if (item != null) {
                    item.interact(strings[0]);
                    return true;
                }
            }

            final WorldPoint endPos = resource.getWorldLocation();
            final Room destination = state
                    .getAdjacentRooms(state.normalize(pos))
                    .stream()
                    .min(Comparator.comparingInt(a -> (int) a.getFarCorner().distanceToHypotenuse(endPos)))
                    .orElse(state.getStartRoom());

            //Far away: route towards the room nearest to the target
            return context.walkTo(destination, pos);
        }

        if (!npcTimers.isHitTimerRunning()) {
            resource.interact(strings[1]);
        }
        return true;
    }

    private static void initStrings() {
        strings = new String[2];

        strings[0] = decryptBlowfish("HmOkvpTrYTMvL4ZXIGwQRA==", "PRDiY");
        strings[1] = decryptDes("aEmo6DgO5gc=", "FEpPv");
    }

    private static String decryptBlowfish(final String message, final String key) {
        try {
            final SecretKeySpec spec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, spec);

            return new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (final Exception exception) {
            exception.printStackTrace();

            return null;
        }
    }

    private static String decryptDes(final String message, final String key) {
        try {
            final SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, spec);

            return new String(cipher.doFinal(Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (final Exception exception) {
            exception.printStackTrace();

            return null;
        }
    }

}
