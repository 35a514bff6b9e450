package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.events.ProjectileSpawned;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.widgets.Prayers;

/**
 * Counts the boss's attacks, switches the protection prayer after every fourth and keeps it on.
 */
@TaskDesc(name = "Shielding", priority = 110, register = true)
public class ShieldTask extends PrayerFlickTask {

    private static final int ATTACKS_PER_STYLE = 4;

    private final NpcTimers timers;

    @Inject
    public ShieldTask(TaskContext context, NpcTimers timers) {
        super(context, ExploreMode.BOSS_FIGHT);
        this.timers = timers;
    }

    @Subscribe
    public void onProjectileSpawned(ProjectileSpawned event) {
        NpcOverhead overhead = context.getOverhead();
        if (overhead == null || !NpcIdLists.BOSS_PROJECTILE_IDS.contains(event.getProjectile().getId())) {
            return;
        }

        overhead.setValue(timers.getTickCount());
        if (overhead.getUpdateCount() % ATTACKS_PER_STYLE == 0) {
            overhead.togglePrayer();
        }
    }

    @Override
    public boolean execute() {
        NpcOverhead overhead = context.getOverhead();
        if (overhead == null || Prayers.isEnabled(overhead.getPrayer())) {
            return false;
        }

        Prayers.toggle(overhead.getPrayer());
        return true;
    }

    @Override
    public boolean isInactive() {
        return true;
    }
}
