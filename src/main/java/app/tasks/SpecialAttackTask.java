package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.NPC;

/**
 * Attacks the boss whenever the player is not attacking it.
 */
@TaskDesc(name = "Attacking boss", priority = 1)
public class SpecialAttackTask extends PrayerFlickTask {

    @Inject
    public SpecialAttackTask(TaskContext context) {
        super(context, ExploreMode.BOSS_FIGHT);
    }

    @Override
    public boolean execute() {
        NpcOverhead overhead = context.getOverhead();
        NPC boss = overhead == null ? null : overhead.getNpc();
        if (boss == null || context.getTarget() == boss) {
            return false;
        }

        boss.interact(0);
        return true;
    }
}
