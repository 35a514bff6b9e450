// Stand-in for the plug-in framework's Task: one step the plug-in tries each tick.
package gg.normetro.client.plugins.fw;

public abstract class Task {
    public abstract boolean run();
}
