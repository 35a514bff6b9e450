package app.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;

import javax.inject.Inject;

import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Turning off prayers", priority = Integer.MAX_VALUE, blocking = true)
public class PrayerDisableTask extends PrayerFlickTask {

    @Inject
    public PrayerDisableTask(TaskContext context) {
        super(context, new ExploreMode[]{ExploreMode.OUTSIDE});
    }

    @Override
    public boolean execute() {
        if (!Prayers.anyActive()) {
            return false;
        }
        Prayers.disableAll();
        return true;
    }
}
