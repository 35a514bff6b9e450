// Stand-in for the plug-in framework's SquirePlugin: creates the tasks and runs them by priority each tick.
package gg.normetro.client.plugins;

import com.google.inject.Injector;
import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import javax.inject.Inject;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;

public abstract class SquirePlugin extends Plugin {
    @Inject
    protected Injector injector;
    @Inject
    protected EventBus eventBus;
    @Getter
    private final List<Object> tasks = new ArrayList<>();
    @Getter
    private final Manager manager = new Manager();
    @Getter
    private volatile boolean running;
    @Getter
    @Setter
    private volatile boolean paused;
    @Getter
    @Setter
    private volatile boolean paintDisabled;
    private volatile boolean stopRequested;

    protected abstract Class<?>[] tasks();

    protected void onStart() {
    }

    protected void onStop() {
    }

    public void confirmSession() {
    }

    public void startUp() {
        tasks.clear();
        for (Class<?> type : tasks()) {
            tasks.add(injector.getInstance(type));
        }
        tasks.sort(Comparator.comparingInt(SquirePlugin::priority).reversed());
        for (Object task : tasks) {
            TaskDesc desc = task.getClass().getAnnotation(TaskDesc.class);
            if (desc != null && desc.register()) {
                eventBus.register(task);
            }
        }
        eventBus.register(this);
        stopRequested = false;
        running = true;
        onStart();
    }

    public void shutDown() {
        running = false;
        stopRequested = false;
        tasks.forEach(eventBus::unregister);
        eventBus.unregister(this);
        onStop();
    }

    public void forceStop() {
        stopRequested = true;
    }

    @Subscribe
    public void onTick(GameTick tick) {
        if (stopRequested) {
            shutDown();
            return;
        }
        if (!running) {
            return;
        }
        confirmSession();
        if (paused) {
            return;
        }
        for (Object task : tasks) {
            if (!(task instanceof Task) || !((Task) task).run()) {
                continue;
            }
            TaskDesc desc = task.getClass().getAnnotation(TaskDesc.class);
            manager.currentTask = desc == null ? task.getClass().getSimpleName() : desc.name();
            if (desc != null && desc.blocking()) {
                return;
            }
        }
    }

    private static int priority(Object task) {
        TaskDesc desc = task.getClass().getAnnotation(TaskDesc.class);
        return desc == null ? 0 : desc.priority();
    }

    public static class Manager {
        @Getter
        private volatile String currentTask;
    }
}
