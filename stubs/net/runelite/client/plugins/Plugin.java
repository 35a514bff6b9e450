// Stand-in for the host client's Plugin: a plug-in is also a Guice module (for its @Provides methods).
package net.runelite.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Module;

public abstract class Plugin implements Module {
    @Override
    public void configure(Binder binder) {
    }
}
