package app.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileItem;
import net.runelite.api.events.ItemDespawned;
import net.runelite.api.events.ItemSpawned;
import net.runelite.api.events.VarbitChanged;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

/**
 * Task responsible for looting items from the floor.
 * 
 * <p>It runs in the FIRST_ROTATION_EXPLORE, DEMI_BOSS_EXPLORE and EXTRA_FOOD_EXPLORE modes.
 * Spawned items that the bot wants are tracked in a set; the task picks one of them
 * and walks to it or picks it up.</p>
 */
@Singleton
@TaskDesc(name = "Looting items", priority = 6, register = true, blocking = true)
public class LootItemsTask extends PrayerFlickTask {

	/** Looting is skipped while this reports that it is blocking */
	private final NpcTimers gate;
	
	/** Set of tracked ground items that the bot wants to loot */
	private final Set<TileItem> lootItems = new HashSet<>();

	/**
	 * Constructor for the LootItemsTask.
	 * 
	 * @param context The shared task execution context
	 * @param gate Timers that can block looting
	 */
	@Inject
    public LootItemsTask(TaskContext context, NpcTimers gate) {
		super(context, ExploreMode.FIRST_ROTATION_EXPLORE, ExploreMode.DEMI_BOSS_EXPLORE, ExploreMode.EXTRA_FOOD_EXPLORE);
		this.gate = gate;
	}

	/**
	 * Event handler for when items spawn on the ground.
	 * 
	 * <p>Adds the item to the tracked loot items when the bot wants it.
	 * Only processes items when the player is in the gauntlet.</p>
	 * 
	 * @param evt The item spawned event containing the spawned item details
	 */
	@Subscribe
	public void onItemSpawned(ItemSpawned evt) {
		if (!context.isInGauntlet()) {
			return;
		}
		final TileItem item = evt.getItem();

		if (context.isLootable(item.getId())) {
			lootItems.add(item);
		}
	}

	/**
	 * Picks a tracked item and walks to it or picks it up.
	 * 
	 * <p>In DEMI_BOSS_EXPLORE with the demi-boss state met, a priority item is taken first,
	 * otherwise a crystal shard closer than 8 tiles. In all other cases the nearest item
	 * outside the start room is taken.</p>
	 * 
	 * @return {@code true} if an action was taken, {@code false} otherwise
	 */
	@Override
    public boolean execute() {
		final Player local = Players.getLocal();
		
		// Don't loot inside the start room unless exploring for extra food
		if (context.getClientState().getStartRoom().containsPoint(local.getWorldLocation()) && context.getMode() != ExploreMode.EXTRA_FOOD_EXPLORE) {
			return false;
		}

        // Drop items that are no longer wanted, gone or more than 16 tiles away
        lootItems.removeIf(item -> {
            return !(context.isLootable(item.getId())
                    && item.getTile() != null
                    && item.getWorldLocation().distanceTo(local.getWorldLocation()) <= 16);
        });

		// No items available to loot
		if (lootItems.isEmpty()) {
			return false;
		}

		// Filter to only items outside the start room
		List<TileItem> items = lootItems.stream()
				.filter(i -> !context.getClientState().getStartRoom().containsPoint(i.getWorldLocation()))
				.collect(Collectors.toList());
				

		// No items outside the start room
		if (items.isEmpty()) {
			return false;
		}

		// Blocked by the gate
		if (gate.isStunTimerRunning()) {
			return false;
		}

		// Demi-boss is known and its count is zero
		DemiBoss boss = context.getDemiBoss();
		boolean dropMissing = (boss != null) && (boss.getDrop().getCount() == 0);

		// Select the target item based on current phase
		TileItem target;

		// Special demi-boss item selection
		if (context.getMode() == ExploreMode.DEMI_BOSS_EXPLORE && dropMissing) {
			target = null;

			// Priority items first
			for (TileItem item : items) {
				if (context.isPriorityLoot(item.getId())) {
					target = item;
					break;
				}
				// Otherwise a crystal shard closer than 8 tiles
				if (GauntletResource.CRYSTAL_SHARD.getIds().contains(item.getId())
						&& item.distanceTo(local) < 8) {
					target = item;
					break;
				}
			}

			// Otherwise choose the nearest item
		} else {
			target = items.stream()
					.filter(i -> context.getMode() != ExploreMode.DEMI_BOSS_EXPLORE || i.distanceTo(local.getWorldLocation()) < 7)
					.min(Comparator.comparingInt((TileItem i) ->
							i.distanceTo(local.getWorldLocation()))).orElse(null);
		}

		// No suitable items available
		if (target == null) {
			return false;
		}

		// Check if inventory is full
		boolean invFull = Inventory.isFull();

		if (!GauntletResource.FISH.getIds().contains(target.getId()) && !GauntletResource.CRYSTAL_SHARD.getIds().contains(target.getId()) && invFull) {
			// Inventory full: interact with a fish before looting anything other than fish or shards
			Item fish = Inventory.getFirst(GauntletResource.FISH.getIdArray());
			if (fish == null) return false;
			fish.interact(actionNames[0]);
			return true;
		}

		// With a full inventory only crystal shards are still picked up
		if (invFull && !GauntletResource.CRYSTAL_SHARD.getIds().contains(target.getId())) {
			return false;
		}

		// Walk to the item's room first
		final Room room = context.getClientState().getRoom(target.getWorldLocation());
		if (!room.containsPoint(local.getWorldLocation())) {
			return context.walkTo(room, local.getWorldLocation());
		}

		// Interact with the item
		target.interact(actionNames[1]);
		return true;
	}

	/**
	 * Event handler for when items despawn from the ground.
	 * 
	 * <p>Removes the item from the tracked loot items.</p>
	 * 
	 * @param evt The item despawned event containing the despawned item details
	 */
	@Subscribe
	public void onItemDespawned(ItemDespawned evt) {
		lootItems.remove(evt.getItem());
	}

	/**
	 * Event handler for varbit changes.
	 * 
	 * <p>Clears the tracked loot items once the player is no longer in the gauntlet.</p>
	 * 
	 * @param evt The varbit changed event containing the variable change details
	 */
	@Subscribe
	public void onVarbitChanged(VarbitChanged evt) {
		if (!context.isInGauntlet()) {
			lootItems.clear();
		}
	}

	/**
	 * Gets the current set of tracked loot items.
	 * 
	 * @return A set of currently tracked TileItem objects
	 */
	public Set<TileItem> getLootItems() {
		return lootItems;
	}

	private static int[] intConstants4;

	private static String[] actionNames;

	static {
		initIntConstants4();
		initActionNames();
	}

	private static void initActionNames() {
		actionNames = new String[intConstants4[3]];
		actionNames[intConstants4[1]] = LootItemsTask.decryptString("04+0rweCjSo=", "zIOXh");
		actionNames[intConstants4[2]] = LootItemsTask.decryptString("P4ta8Xa0tBg=", "biMFO");
	}

	private static void initIntConstants4() {
		intConstants4 = new int[7];
		intConstants4[0] = 3;
		intConstants4[1] = 0;
		intConstants4[2] = 1;
		intConstants4[3] = 2;
		intConstants4[4] = 8;
		intConstants4[5] = 7;
		intConstants4[6] = 16;
	}

	private static String decryptString(String string, String string2) {
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(string2.getBytes(StandardCharsets.UTF_8)), intConstants4[4]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants4[3], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}
}
