package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Player;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Equipment;
import net.unethicalite.api.items.Inventory;

@TaskDesc( name="Equipping gear",
           priority=5,
           blocking=true )
public class EquipGearTask extends PrayerFlickTask
{
	private static String[] actionNames;

	@Override
	public boolean execute()
	{
		Player local = Players.getLocal();
		if ( isNull(local) || zero(local.isMoving() ? 1 : 0) )
			return false;

		GauntletFlag[] allTiers = {
			// Tier 1 pieces
			GauntletFlag.TIER_1_BODY,
			GauntletFlag.TIER_1_HELM,
			GauntletFlag.TIER_1_LEGS,
			GauntletFlag.TIER_1_STAFF,
			// Tier 2 staff
			GauntletFlag.TIER_2_STAFF,
		};

		List<GauntletFlag> candidates = Stream.of(allTiers)
			// keep only pieces not yet equipped
			.filter(flag -> zero(
				Equipment.contains(flag.getIds()) ? 1 : 0))
			// keep only those in inventory
			.filter(flag -> Inventory.contains(flag.getIds()))
			.collect(Collectors.toList());

		if (nonZero(candidates.isEmpty() ? 1 : 0))
			return false;

		Iterator<GauntletFlag> it = candidates.iterator();
		if (nonZero(it.hasNext() ? 1 : 0))
		{
			GauntletFlag flag = it.next();

			Item first = Inventory.getFirst(flag.getIds());
			if( isNull(first) )
				return false;

			String action =
				nonZero(
					first.hasAction(
						actionNames[0]) ? 1 : 0
						)
					? actionNames[1] : actionNames[2];
			first.interact(action) ;
			return true;

		}
		return false;
	}

	@Inject
	public EquipGearTask( TaskContext c )
	{
		super( c,	new ExploreMode[]{
			ExploreMode.FIRST_ROTATION_EXPLORE,
			ExploreMode.DEMI_BOSS_EXPLORE,
				ExploreMode.FIRST_ROTATION_CREATE,
				ExploreMode.PREPARE_BOSS_FIGHT
		});
	}

	static
	{
		initActionNames();
	}

	private static void initActionNames()
	{
		actionNames = new String[3];
		actionNames[0] = decryptXor("", "");
		actionNames[1] = decryptBlowfish("", "pDyee");
		actionNames[2] = decryptXor("", "");
	}

	// Base64-decodes the text, then XORs it with the repeated key
	private static String decryptXor( String encoded, String key )
	{
		encoded = new String(Base64.getDecoder()
				.decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder decoded = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int i = 0;
		while (lessThan(i, length))
		{
			char c = chars[i];
			decoded.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
			i++;
		}
		return String.valueOf(decoded);
	}

	private static String decryptBlowfish( String encoded, String key )
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch ( Exception e )
		{
			e.printStackTrace();
			return null;
		}
	}

	private static boolean isNull( Object o )
	{
		return o == null;
	}

	private static boolean nonZero( int i )
	{
		return i != 0;
	}

	private static boolean zero( int i )
	{
		return i == 0;
	}

	private static boolean lessThan( int i, int max )
	{
		return i < max;
	}

}
