package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.util.List;

import net.runelite.api.Actor;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.events.HitsplatApplied;
import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Enabling offensive prayers", priority = 100, register = true)
public class OffensivePrayerTask extends PrayerFlickTask {
    private int hitCooldownTick;
    private int tick = 0;

    @Inject
    public OffensivePrayerTask(TaskContext taskContext) {
        super(taskContext, new ExploreMode[] {ExploreMode.FIRST_ROTATION_EXPLORE, ExploreMode.DEMI_BOSS_EXPLORE, ExploreMode.EXTRA_FOOD_EXPLORE});
        hitCooldownTick = 0;
    }

    @Override
    public boolean execute() {
        tick++;
        return activateOffensivePrayer();
    }

    @Subscribe
    public void onHitsplatApplied(HitsplatApplied hitsplatApplied)
    {
        if (!Equipment.contains(NpcIdLists.valueTableB)) return;

        final Player local = Players.getLocal();
        if (local == null) return;

        final Actor interacting = local.getInteracting();
        if (hitsplatApplied.getActor() == interacting && !interacting.isDead())
            hitCooldownTick = tick + 4;
    }

    @Subscribe
    public void onProjectileSpawned(ProjectileSpawned projectileSpawned)
    {
        // Only tracked while the equipment set is not worn
        if (Equipment.contains(NpcIdLists.valueTableB)) return;

        final Actor interacting = projectileSpawned.getProjectile().getInteracting();
        if (interacting == null) return;

        final Player local = Players.getLocal();
        if (local != null && interacting == local.getInteracting())
            hitCooldownTick = tick + 4;
    }

    private boolean handlePrayerReset()
    {
        if (!Prayers.anyActive())
        {
            return false;
        }
        Prayers.disableAll();
        return true;
    }

    private boolean activateOffensivePrayer() {
        final List<Prayer> prayersForEquipment = getPrayersForEquipment();
        if (prayersForEquipment == null || prayersForEquipment.isEmpty()) {
            return handlePrayerReset();
        }

        final boolean interactingWithNPC = Players.getLocal().getInteracting() != null;
        if (!interactingWithNPC && Prayers.anyActive()) {
            return handlePrayerReset();
        }

        if (interactingWithNPC && (tick == hitCooldownTick || tick > hitCooldownTick)) {
            for (final Prayer prayer : prayersForEquipment) {
                if (!Prayers.isEnabled(prayer)) {
                    Prayers.toggle(prayer);
                    return true;
                }
            }
        }

        return false;
    }
}
