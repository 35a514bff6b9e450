package app.tasks;

import java.util.Arrays;

import net.runelite.api.NPC;
import net.runelite.api.Prayer;

/**
 * The demi-bosses whose drops make the tier-3 weapons.
 */
public enum DemiBoss {
    DRAGON(GauntletResource.CRYSTAL_ORB, 10, Prayer.PROTECT_FROM_MAGIC, 9033, 9047),
    DARK_BEAST(GauntletResource.BOWSTRING, 8, Prayer.PROTECT_FROM_MISSILES, 9034, 9048);

    private final GauntletResource drop;
    private final int attackRange;
    private final Prayer protectionPrayer;
    private final int[] npcIds;

    DemiBoss(GauntletResource drop, int attackRange, Prayer protectionPrayer, int... npcIds) {
        this.drop = drop;
        this.attackRange = attackRange;
        this.protectionPrayer = protectionPrayer;
        this.npcIds = npcIds;
    }

    public static DemiBoss fromNpcId(int id) {
        return Arrays.stream(values()).filter(d -> Arrays.stream(d.npcIds).anyMatch(i -> i == id)).findFirst().orElse(null);
    }

    public boolean matches(NPC npc) {
        return fromNpcId(npc.getId()) == this;
    }

    public int[] getNpcIds() {
        return npcIds;
    }

    public GauntletResource getDrop() {
        return drop;
    }

    public int getAttackRange() {
        return attackRange;
    }

    public Prayer getProtectionPrayer() {
        return protectionPrayer;
    }
}
