// Example host: does the host client's part for SquireGauntlet on the stand-in world, and no more.
package gg.normetro.client;

import app.tasks.NpcIdLists;

import com.google.inject.Guice;
import com.google.inject.Injector;

import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.rs.api.RSClient;
import net.unethicalite.client.Static;

public final class Example {

    private Example() {
    }

    /**
     * Loads the plug-in as the host does: the stand-ins bound in the host's injector, the plug-in in
     * a child injector as its own module.
     */
    public static Injector load(RSClient client, ExecutorService executor) {
        Injector host = Guice.createInjector(binder -> {
            binder.bind(Client.class).toInstance(client);
            binder.bind(ExecutorService.class).toInstance(executor);
            binder.requestStaticInjection(Static.class);
        });
        SquireGauntlet plugin = new SquireGauntlet();
        return host.createChildInjector(binder -> {
            binder.bind(SquireGauntlet.class).toInstance(plugin);
            binder.install(plugin);
        });
    }

    public static void main(String[] args) throws InterruptedException {
        RSClient client = new RSClient();
        WorldPoint outside = new WorldPoint(3033, 6120, 1);
        client.setLocalPlayer(new Player("Squire", outside));
        client.getObjects().add(new TileObject(NpcIdLists.ENTRANCE_OBJECT_ID, outside.dx(2)));

        ExecutorService executor = Executors.newSingleThreadExecutor();
        Injector injector = load(client, executor);
        SquireGauntlet plugin = injector.getInstance(SquireGauntlet.class);
        EventBus eventBus = injector.getInstance(EventBus.class);
        plugin.startUp();
        for (int tick = 1; tick <= 3; tick++) {
            int acted = client.getActions().size();
            client.setTickCount(tick);
            eventBus.post(new GameTick());
            Thread.sleep(200);
            System.out.println("tick " + tick + ": " + client.getActions().subList(acted, client.getActions().size())
                    + (plugin.isRunning() ? "" : ", plug-in stopped (the licence server refused the session)"));
        }
        System.exit(0);
    }
}
