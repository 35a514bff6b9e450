package app.tasks;

import com.google.common.util.concurrent.MoreExecutors;
import com.google.inject.Injector;

import gg.normetro.client.Example;
import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.util.ArrayList;
import java.util.List;

import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.rs.api.RSClient;

/**
 * Test host: loads the plug-in on a fresh stand-in world as the example does. The licence check
 * answers at once, so after start the plug-in acts on one tick and stops on the next.
 */
public class Host {
    public static final WorldPoint START = new WorldPoint(3200 + 8, 5600 + 8, 1);

    public final RSClient client = new RSClient();
    public final Player player = new Player("Squire", START);
    public final Injector injector = Example.load(client, MoreExecutors.newDirectExecutorService());
    public final SquireGauntlet plugin = get(SquireGauntlet.class);
    public final TaskContext context = get(TaskContext.class);

    public Host() {
        client.setLocalPlayer(player);
    }

    public <T> T get(Class<T> type) {
        return injector.getInstance(type);
    }

    public Host set(String key, Object value) {
        get(ConfigManager.class).setConfiguration("squiregauntlet", key, value);
        return this;
    }

    public Host start() {
        plugin.startUp();
        return this;
    }

    /** Starts the plug-in inside the maze, in the start room, in the given mode. */
    public Host startIn(ExploreMode mode) {
        start();
        client.setVarbit(NpcIdLists.IN_GAUNTLET_VARBIT, 1);
        context.setClientState(new ClientState(START));
        context.setMode(mode);
        return this;
    }

    public void post(Object event) {
        get(EventBus.class).post(event);
    }

    /** Posts a game tick and returns the actions taken on it. */
    public List<String> tick() {
        int before = client.getActions().size();
        client.setTickCount(client.getTickCount() + 1);
        post(new GameTick());
        return new ArrayList<>(client.getActions().subList(before, client.getActions().size()));
    }

    public Item give(int id, int quantity) {
        Item item = new Item(id, quantity);
        item.setSlot(client.getInventory().size());
        client.getInventory().add(item);
        return item;
    }

    public NPC npc(int id, WorldPoint at) {
        NPC npc = new NPC(id, "npc", at);
        client.getNpcs().add(npc);
        return npc;
    }

    public <T extends TileObject> T object(T object) {
        client.getObjects().add(object);
        return object;
    }
}
