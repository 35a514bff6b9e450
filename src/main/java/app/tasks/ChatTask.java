package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.ChatMessageType;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.input.Keyboard;

@TaskDesc(name="Chatting", priority = 50, blocking = true, register = true)
public class ChatTask extends PrayerFlickTask
{
	private boolean typed;
	private String pendingMessage = null;
	private int typeDelay = Rand.nextInt(2, 6);
	
	@Override
	public boolean execute()
	{
		if(!context.getConfig().enableChatting())
		{
			return false;
		}
		
		if(this.typed)
		{
			return false;
		}
		
		if(this.pendingMessage == null)
		{
			return false;
		}
		
		if (typeDelay > 0)
		{
			typeDelay--;
			return true;
		}
		
		Keyboard.type(this.pendingMessage, true);
		this.pendingMessage = null;
		this.typed = true;
		return true;
	}
	
	@Subscribe
	public void onChatMessage(ChatMessage event)
	{
		if(!context.getConfig().enableChatting() || context.isBusy())
		{
			return;
		}
		
		boolean playerMessage = event.getType() != ChatMessageType.GAMEMESSAGE
			&& event.getType() != ChatMessageType.SPAM
			&& event.getType() != ChatMessageType.CONSOLE
			&& event.getType() != ChatMessageType.ENGINE;
		
		String message = event.getMessage().toLowerCase();
		if(message.contains(strConsts[0]))
		{
			this.typed = false;
			return;
		}
		
		String[] configValues = context.getConfig().messagesAfterLoot().split(strConsts[1]);
		if(playerMessage && message.contains(Players.getLocal().getName().toLowerCase()))
		{
			for(String value : configValues)
			{
				String[] pair = value.split(strConsts[2]);
				if(pair.length < 2 || !message.contains(pair[0].toLowerCase()))
				{
					continue;
				}
				
				String[] values = pair[1].split(strConsts[3]);
				this.pendingMessage = values[Rand.nextInt(0, values.length)];
				this.typeDelay = Rand.nextInt(2, 6);
				break;
			}
		}
		else
		{
			configValues = context.getConfig().messagesAfterChat().split(strConsts[4]);
			if(playerMessage)
			{
				for(String value : configValues)
				{
					String[] pair = value.split(strConsts[5]);
					if(pair.length < 2 || !message.contains(pair[0].strip().toLowerCase()))
					{
						continue;
					}
					
					String[] values = pair[1].split(strConsts[6]);
					int i = values.length == 1 ? 0 : Rand.nextInt(0, values.length);
					this.pendingMessage = values[i];
					this.typeDelay = Rand.nextInt(2, 6);
					break;
				}
			}
		}
	}
	
	@Override
	public boolean isInactive()
	{
		return true;
	}
	
	@Inject
	public ChatTask(TaskContext ctx)
	{
		super(ctx, new ExploreMode[] {ExploreMode.OUTSIDE});
		this.typed = false;
	}
	

	private static String decrypt(final String cipherText, final String secretKey) { try { SecretKeySpec desKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)),	8), "DES"); Cipher cipher = Cipher.getInstance("DES"); cipher.init(Cipher.DECRYPT_MODE, desKey); return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8); } catch (final Exception e) { e.printStackTrace(); } return null; }
	private static String decryptDefault(final String cipherText, final String secretKey) { try { SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), "");	Cipher cipher = Cipher.getInstance(""); cipher.init(Cipher.DECRYPT_MODE, key); return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);	} catch (final Exception e) { e.printStackTrace(); } return null; }
	private static String xorDecode(String cipherText, final String secretKey) { cipherText = new String(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8); final StringBuilder sb = new StringBuilder(); char[] keyArray = secretKey.toCharArray(); for (int i = 0, currentKey = 0; i < cipherText.toCharArray().length; i++, currentKey++) { sb.append((char) (cipherText.toCharArray()[i] ^ keyArray[currentKey % keyArray.length])); } return String.valueOf(sb); }

	// encoded strings used by the chat handler
	private static String[] strConsts;
	static
	{
		strConsts = new String[7];
		strConsts[0] = decrypt("", "");
		strConsts[1] = decryptDefault("", "");
		strConsts[2] = xorDecode("", "");
		strConsts[3] = decryptDefault("", "");
		strConsts[4] = decrypt("", "");
		strConsts[5] = xorDecode("", "");
		strConsts[6] = xorDecode("", "");
	}

}
