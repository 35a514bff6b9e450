package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc( priority=4,
		   name = "Making potion"
	       )
public class MakePotionTask extends PrayerFlickTask
{
	private static String[] actionNames;

	private final NpcTimers controller;

	static
	{
		initActionNames();
	}

	@Override
	public boolean execute()
	{
		Player local = Players.getLocal();
		if ( isNull(local)
				|| zero(local.isMoving() ? 1 : 0)
				&& nonZero(
				!context.isBusy() ? 1 : 0
				)
			 )
			return false;

		if (
				zero( !context.isBusy() ? 1 : 0)
						&& nonZero(controller.isHitTimerRunning() ? 1 : 0) )
			return false;

		int foodInv = Inventory.getCount(i -> NpcIdLists.idListNine.contains(i.getId()));
		int foodMissing = context.getTargetCount() - foodInv;
		if (same(context.getMode(), ExploreMode.EXTRA_FOOD_EXPLORE)) {

			if (  zero(foodMissing) ) {
				int maxDust = GauntletResource.CRYSTAL_DUST.getCount();
				if (positive(maxDust)) {
					Item dustItem = Inventory.getFirst(
						GauntletResource.CRYSTAL_DUST.getIdArray());
					if (isNotNull(dustItem)) {
						dustItem.interact(actionNames[0]);
						return true;
					}
				}
			}
		}

		if (zero (needsCrystalDust() ? 1 : 0) ) {
			Item vialItem = Inventory
					.getFirst(i -> NpcIdLists.VIAL_IDS.contains(i.getId()));
			if (isNotNull(vialItem)) {
				vialItem.interact(actionNames[1]);
				return true;
			}
		}

		if (   zero(
				context.getTargetCount()
				))
			return false;
		if (nonZero(
				needsCrystalShard() ? 1 : 0)) {
			return true;
		}

		Item herb = Inventory
				.getFirst(i -> GauntletResource.HERB.getIds().contains(i.getId()));
		Item brew = Inventory
				.getFirst(i -> NpcIdLists.UNFINISHED_POTION_IDS.contains(i.getId()));
		if ( isNull(herb) && isNull(brew) )
		{
			return false;
		}
		boolean nothingUsed =
				zero(useItemOnVial(herb) ? 1 : 0)
				&& !nonZero(useCrystalDustOn(brew) ? 1 : 0);
		if (nonZero(nothingUsed ? 1 : 0))
			return false;

		controller.setHitTimer(3);
		return true;
	}

	private static void initActionNames()
	{
		actionNames = new String[2];
		actionNames[0] = decryptDes("", "");
		actionNames[1] = decryptDes("", "");
	}

	private int countIngredients() {
		return	Inventory.getCount( GauntletFlag.VIAL.getIds() ) +
				Inventory.getCount( i -> NpcIdLists.UNFINISHED_POTION_IDS.contains(i.getId()) );
	}

	@Inject
	public MakePotionTask( TaskContext context,
						   NpcTimers controller ) {
		super( context,
			new ExploreMode[]{
					ExploreMode.FIRST_ROTATION_EXPLORE,
					ExploreMode.DEMI_BOSS_EXPLORE,
					ExploreMode.FIRST_ROTATION_CREATE,
					ExploreMode.PREPARE_BOSS_FIGHT,
					ExploreMode.AFK,
					ExploreMode.EXTRA_FOOD_EXPLORE,
					ExploreMode.BOSS_FIGHT,
			}
		);
		this.controller = controller;
	}

	private boolean useItemOnVial(Item herb) {
		if (isNull(herb))
			return false;
		Item vial = Inventory
				.getFirst(
						i -> GauntletFlag.VIAL.getIdSet().contains(i.getId() - 1));
		if (isNull(vial))
			return false;

		herb.useOn(vial);
		return true;
	}

	private boolean needsCrystalShard() {
		final int targetAmount = context.getTargetCount();
		final int ingredientsNeeded = countIngredients();
		final int requirement =
				(targetAmount + 1) * 20 +
				ingredientsNeeded * 10;
		int amt = GauntletResource.CRYSTAL_SHARD.getCount();

		if ( lessThan(amt, requirement)
			 && notSame(context.getMode(), ExploreMode.EXTRA_FOOD_EXPLORE)

		 ) {
			return false;
		}

		int amtNeeded = targetAmount -
				Inventory.getCount(i -> NpcIdLists.idListNine.contains(i.getId()));

		if ( atLeast( GauntletResource.CRYSTAL_DUST.getCount(),
				amtNeeded * 10) ) {
			return false;
		}

		Item crystalShardItem = Inventory.getFirst(
				GauntletResource.CRYSTAL_SHARD.getIdArray());

		boolean needsShards =
				( isNotNull(crystalShardItem)
						&& !lessThan(
						crystalShardItem.getQuantity(),
						10 * ingredientsNeeded) );
		if (zero(needsShards ? 1 : 0) )
			return false;

		Item vial = Inventory
				.getFirst(i -> NpcIdLists.VIAL_IDS
						.contains(i.getId()));
		if (isNull(vial))
			return false;

		crystalShardItem.useOn(vial);
		return true;

	}

	private boolean needsCrystalDust() {
		final int ingredientsNeeded =
				context.getTargetCount();

		if (
			lessThan( GauntletResource.CRYSTAL_DUST.getCount(),
				10 * ingredientsNeeded)
		    && lessThan(Inventory.getCount(i -> NpcIdLists.idListNine
					.contains(i.getId())), ingredientsNeeded))
		{
			return true;
		}

		return false;
	}

	// DES key is the first 8 bytes of the digest of the key string
	private static String decryptDes( String s_, String keyString ) {
		try {
			MessageDigest sha = MessageDigest.getInstance( "" );
			byte[] desKey = Arrays.copyOf( sha.digest(
				keyString.getBytes(StandardCharsets.UTF_8)),
											8);
			SecretKeySpec desKeySpec = new SecretKeySpec(
				desKey,
				"DES" );
			Cipher cipher = Cipher.getInstance( "DES" );
			cipher.init( Cipher.DECRYPT_MODE,
						  desKeySpec);
			return new String(cipher.doFinal(
				Base64.getDecoder().decode(
					s_.getBytes(StandardCharsets.UTF_8)) ),
								StandardCharsets.UTF_8
			);
		} catch ( Exception e ) {
			e.printStackTrace();
			return null;
		}
	}

	private static boolean atLeast( int i, int max ) {
		return i >= max;
	}

	private static boolean lessThan( int i, int maxIngredients ) {
		return i < maxIngredients;
	}

	private static boolean positive( int i ) {
		return i > 0;
	}

	private static boolean isNull( Object o ) {
		return o == null;
	}

	private static boolean isNotNull( Object o ) {
		return o != null;
	}

	private static boolean zero( int i ) {
		return i == 0;
	}

	private static boolean nonZero( int i ) {
		return i != 0;
	}

	private static boolean same( Object o, Object other ) {
		return o == other;
	}

	private static boolean notSame( Object o, Object other ) {
		return o != other;
	}

	private boolean useCrystalDustOn(Item firstTwo) {
		if ( isNull(firstTwo) )
			return false;

		final int ingredientsNeeded = countIngredients();

		Item crystalDustItem = Inventory.getFirst(
			GauntletResource.CRYSTAL_DUST.getIdArray());

		boolean needsDust =
				( isNotNull(crystalDustItem)
				  && !lessThan(
					crystalDustItem.getQuantity(),
					ingredientsNeeded * 10) );
		if (zero(needsDust ? 1 : 0) )
			return false;

		crystalDustItem.useOn(firstTwo);
		return true;

	}

}
