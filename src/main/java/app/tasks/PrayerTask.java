package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.plugins.gauntlet.GauntletConfig;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Handling prayers", priority = 100)
public class PrayerTask extends Task {
    private static final String ITEM_ACTION = decode("", "");

    private final GauntletConfig gauntletConfig;
    private final TaskContext context;

    @Inject
    public PrayerTask(GauntletConfig gauntletConfig, TaskContext context) {
        this.gauntletConfig = gauntletConfig;
        this.context = context;
    }

    public boolean run() {
        final Player local = Players.getLocal();
        if (local == null || Vars.getBit(NpcIdLists.BOSS_FIGHT_VARBIT) == 1) {
            return false;
        }

        if (Prayers.getPoints() == 0) {
            final Item potion = Inventory.getFirst(item -> NpcIdLists.POTION_IDS.contains(item.getId()));
            if (potion == null) {
                return false;
            }

            potion.interact(ITEM_ACTION);
            return false;
        }

        if (context.isActive() && context.getClientState() != null && !context.getClientState().getStartRoom().containsPoint(local.getWorldLocation())) {
            final Prayer nextTargetPrayer = nextTargetPrayer();
            if (nextTargetPrayer != null) {
                if (gauntletConfig.flickMonsters()) {
                    Prayers.flick(List.of(nextTargetPrayer));
                    return true;
                }

                if (!Prayers.isEnabled(nextTargetPrayer)) {
                    Prayers.toggle(nextTargetPrayer);
                    return true;
                }

                return false;
            }

            // Any living NPC within 3 tiles attacking us with line of sight
            if (!NPCs.getAll(npc -> !npc.isDead() && npc.getWorldLocation().distanceTo(local.getWorldLocation()) <= 3 && npc.getInteracting() == local && npc.getWorldLocation().toWorldArea().hasLineOfSightTo(Static.getClient().getTopLevelWorldView(), local.getWorldLocation())).isEmpty()) {
                final List<Prayer> prayers = List.of(Prayer.PROTECT_FROM_MELEE);
                if (gauntletConfig.flickMonsters()) {
                    Prayers.flick(prayers);
                    return true;
                }

                if (!Prayers.isEnabled(Prayer.PROTECT_FROM_MELEE)) {
                    Prayers.toggle(Prayer.PROTECT_FROM_MELEE);
                    return true;
                }
                return false;
            }
        }
        else
        {
            if (Prayers.anyActive()) {
                Prayers.disableAll();
                return true;
            }
            return false;
        }

        Prayers.disableAll();
        return true;
    }

    private Prayer nextTargetPrayer()
    {
        final Player local = Players.getLocal();
        if (local == null) return null;

        final Room playerRoom = context.getClientState().getRoom(local.getWorldLocation());
        if (playerRoom == null) return null;

        final List<Room> adjacentRooms = context.getClientState().getAdjacentRooms(playerRoom);
        final NPC nearest = NPCs.getNearest(npc -> {
            final DemiBoss demiBoss = DemiBoss.fromNpcId(npc.getId());
            if (demiBoss == null) return false;

            if (local.getInteracting() == npc) return true;

            final Room npcRoom = context.getClientState().getRoom(npc.getWorldLocation());
            if (npcRoom != playerRoom && !adjacentRooms.contains(npcRoom)) return false;

            if (!local.getWorldLocation().toWorldArea().hasLineOfSightTo(Static.getClient().getTopLevelWorldView(), npc.getWorldArea())) return false;

            return demiBoss.getAttackRange() >= npc.getWorldLocation().distanceTo(local.getWorldLocation());
        });
        if (nearest == null) return null;

        final DemiBoss nearestBoss = DemiBoss.fromNpcId(nearest.getId());
        if (nearestBoss == null) return null;
        return nearestBoss.getProtectionPrayer();
    }

    private static String decode(String s, final String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = 0;
        final char[] charArray2 = s.toCharArray();
        final int length = charArray2.length;
        int i = 0;
        while (i < length) {
            final char c = charArray2[i];
            sb.append((char)(c ^ charArray[n % charArray.length]));
            ++n;
            i++;
        }
        return String.valueOf(sb);
    }
}
