package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.DepositBox;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name="Depositing", priority = 25, blocking = true)
public class DepositTask extends PrayerFlickTask
{
	@Override
	public boolean execute()
	{
		if(!context.getConfig().deposit())
		{
			return false;
		}
		
		int freeSlots = Inventory.getFreeSlots();
		if(freeSlots >= 27)
		{
			return false;
		}
		
		if (DepositBox.isOpen())
		{
			DepositBox.depositInventory();
			DepositBox.close();
			sleepWhile(2, () -> false);
			return true;
		}
		
		if(freeSlots >= 10)
		{
			return false;
		}
		
		TileObject depositBox = TileObjects.getNearest(36086);
		if (depositBox == null)
		{
			return false;
		}
		
		depositBox.interact(0);
		return true;
	}
	
	@Inject
	public DepositTask(TaskContext ctx)
	{
		super(ctx, new ExploreMode[] {ExploreMode.OUTSIDE});
	}

	
}
