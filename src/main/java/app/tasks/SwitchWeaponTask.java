package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.HeadIcon;
import net.runelite.api.Item;
import net.unethicalite.api.items.Inventory;

/**
 * Wields the weapon whose style the boss's overhead does not protect against.
 */
@TaskDesc(name = "Switching weapon", priority = 7)
public class SwitchWeaponTask extends PrayerFlickTask {

    @Inject
    public SwitchWeaponTask(TaskContext context) {
        super(context, ExploreMode.BOSS_FIGHT);
    }

    @Override
    public boolean execute() {
        NpcOverhead overhead = context.getOverhead();
        if (overhead == null) {
            return false;
        }

        HeadIcon icon = overhead.getOverheadIcon();
        GauntletFlag weapon = icon == HeadIcon.MAGIC ? GauntletFlag.TIER_3_BOW : icon == HeadIcon.RANGED ? GauntletFlag.TIER_3_STAFF : null;
        Item item = weapon == null ? null : Inventory.getFirst(weapon.getIds());
        if (item == null) {
            return false;
        }

        item.interact(0);
        return true;
    }
}
