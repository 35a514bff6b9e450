package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.plugins.gauntlet.GauntletConfig;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import net.runelite.api.HeadIcon;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.rs.api.RSClient;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.client.Static;

@TaskDesc(priority = 20, name = "Updating stage")
public class UpdateStageTask extends Task
{
	private final TaskContext context;
	private final LootItemsTask lootTask;

	@Inject
	public UpdateStageTask(TaskContext context, LootItemsTask lootTask)
	{
		this.context = context;
		this.lootTask = lootTask;
	}

	@Override
	public boolean run()
	{
		ExploreMode mode = context.getMode();

		if (mode != ExploreMode.BOSS_FIGHT && Vars.getBit(NpcIdLists.BOSS_FIGHT_VARBIT) == 1)
		{
			context.setMode(ExploreMode.BOSS_FIGHT);
			return true;
		}

		if (Vars.getBit(NpcIdLists.IN_GAUNTLET_VARBIT) == 1 && Vars.getBit(NpcIdLists.BOSS_FIGHT_VARBIT) != 1)
		{
			NpcOverhead overhead = context.getOverhead();

			if (!context.getConfig().makeT3Offhand() && overhead != null && context.getOverhead().getOverheadIcon() == HeadIcon.MAGIC)
			{
				context.setMode(ExploreMode.GIVE_UP);
				return true;
			}
		}

		GauntletConfig cfg = context.getConfig();
		int goal = cfg.fishGoal() - cfg.fishGoalDeviation();

		switch (mode)
		{
			case FIRST_ROTATION_EXPLORE:
				if (!hasRequiredItems() && !isReadyForBoss() && !shouldWaitForShards())
				{
					return false;
				}

				if (hasNoAttackableNpc() && context.isRunning() && Players.getLocal().getInteracting() == null)
				{
					context.setMode(ExploreMode.GIVE_UP);
					return false;
				}

				if (!context.isRunning() && hasNoPendingTargets() && GauntletResource.CRYSTAL_SHARD.getCount() > 20)
				{
					context.setMode(ExploreMode.FIRST_ROTATION_CREATE);

					scheduleShutdown();

					return true;
				}

				return false;
			case FIRST_ROTATION_CREATE:
				if (!hasNoVialOrPendingTargets() || !hasNoVial())
				{
					return false;
				}

				context.setMode(ExploreMode.DEMI_BOSS_EXPLORE);

				return true;
			case DEMI_BOSS_EXPLORE:
				if (!isInArea())
				{
					return false;
				}


				if (hasRequiredItems())
				{
					context.setMode(ExploreMode.PREPARE_BOSS_FIGHT);

					return true;
				}

				if (cfg.goHomeT3() && cfg.makeT3Offhand() && context.hasFlag(GauntletFlag.TIER_3_STAFF))
				{
					context.setMode(ExploreMode.CREATING_T3_STAFF);
					return false;
				}

				return false;
			case CREATING_T3_STAFF:
				if (context.hasFlag(GauntletFlag.TIER_3_STAFF))
				{
					return false;
				}

				context.setMode(ExploreMode.DEMI_BOSS_EXPLORE);
				return true;
			case PREPARE_BOSS_FIGHT:
				if (!isInArea() || !hasNoVialOrPendingTargets() || !hasNoFishLeft())
				{
					return false;
				}

				if (context.hasItem(GauntletFlag.TIER_3_STAFF.getItemId()) || context.hasItem(GauntletFlag.TIER_3_BOW.getItemId()))
				{
					context.setMode(ExploreMode.DEMI_BOSS_EXPLORE);
					return true;
				}

				if (context.getStage() > 20 && context.getRequiredCounts().getOrDefault(GauntletResource.CRYSTAL_SHARD, 0) > 0)
				{
					context.setMode(ExploreMode.EXTRA_FOOD_EXPLORE);
					return true;
				}

				boolean belowFishGoal = goal > context.getFishLimit();
				boolean fullWithFish = Inventory.getFreeSlots() == 0 && context.anyResource(x -> x == GauntletResource.FISH);

				if (fullWithFish)
				{
					context.setMode(ExploreMode.AFK);
					return true;
				}

				if (Inventory.getFreeSlots() == 0)
				{
					return false;
				}

				// look for an undiscovered room next to a room that isn't blocked
				if (belowFishGoal && context.getStage() > 20)
				{
					ClientState map = context.getClientState();

					boolean noRoomToExplore = !map.findRooms(room -> !room.isDiscovered())
							.stream()
							.filter(room -> map.getAdjacentRooms(room)
									.stream()
									.anyMatch(adjacent -> !adjacent.isBlocked()))
							.min(Comparator.comparing(Room::getDistanceFromCenter))
							.isPresent();

					if (!noRoomToExplore || context.getTarget() != null)
					{
						context.setMode(ExploreMode.EXTRA_FOOD_EXPLORE);
						return true;
					}
				}

				context.setMode(ExploreMode.AFK);
				return true;
			case EXTRA_FOOD_EXPLORE:
			{
				if (context.getStage() <= 20 && (!hasNoVialOrPendingTargets() || GauntletResource.FISH.getCount() >= 4))
				{
					context.setMode(ExploreMode.PREPARE_BOSS_FIGHT);
					return true;
				}

				if (!isInArea() || !hasRequiredItems())
				{
					return false;
				}

				if (Inventory.getFreeSlots() == 0 || goal <= context.getFishLimit())
				{
					context.setMode(ExploreMode.PREPARE_BOSS_FIGHT);
					return true;
				}

				// keep gathering until the inventory is full or the fish goal is reached
				return false;
			}
			default:
				return false;
		}
	}

	private boolean hasRequiredItems()
	{
		for (Map.Entry<GauntletResource, Integer> entry : context.getRequiredCounts().entrySet())
		{
			GauntletResource resource = entry.getKey();
			int amount = entry.getValue();

			if (Inventory.getCount(true, resource.getItemId()) < amount)
			{
				return false;
			}
		}

		return true;
	}

	// on test clients, exit after a random number of minutes
	private void scheduleShutdown()
	{
		if (((RSClient) Static.getClient()).isTesting())
		{
			int minutes = Rand.nextInt(5, 35);
			Executors.newSingleThreadScheduledExecutor().schedule(() -> System.exit(0), minutes, TimeUnit.MINUTES);
		}
	}

	private boolean hasNoPendingTargets()
	{
		return context.getClientState().getPendingRooms().isEmpty();
	}

	private boolean isReadyForBoss()
	{
		return hasNoPendingTargets() && hasNoAttackableNpc() && lootTask.getLootItems().isEmpty() && context.getTarget() == null;
	}

	private boolean hasNoVialOrPendingTargets()
	{
		List<GauntletFlag> targets = context.getPendingTargets();

		return (Inventory.getFirst(x -> GauntletFlag.VIAL.getIdSet().contains(x.getId())) == null && targets.isEmpty());
	}

	private boolean shouldWaitForShards()
	{
		return !context.isRunning() && GauntletResource.CRYSTAL_SHARD.getCount() > 40;
	}

	private boolean hasNoAttackableNpc()
	{
		Player local = Players.getLocal();
		if (local == null)
		{
			return false;
		}

		NPC nearby = NPCs.getNearest(x -> (NpcIdLists.npcIdRangeFilterA
				.or(NpcIdLists.npcIdRangeFilterB)).test(x) && !x.isDead());

		return nearby == null;
	}

	private boolean isInArea()
	{
		Player local = Players.getLocal();

		if (local == null)
		{
			return false;
		}

		return context.getClientState().getCurrentRoom().containsPoint(local.getWorldLocation());
	}

	private boolean hasNoFishLeft()
	{
		return !Inventory.contains(GauntletResource.FISH.getItemId()) && context.getClientState().getCurrentRoom().getCounter() == 0;
	}

	private boolean hasNoVial()
	{
		return Inventory.getFirst(x -> GauntletFlag.VIAL.getIdSet().contains(x.getId())) == null;
	}
}
