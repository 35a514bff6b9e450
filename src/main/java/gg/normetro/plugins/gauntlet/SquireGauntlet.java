package gg.normetro.plugins.gauntlet;

import com.google.inject.Inject;
import com.google.inject.Provides;

import app.tasks.AttackDemibossTask;
import app.tasks.ChatTask;
import app.tasks.ConsumeSuppliesTask;
import app.tasks.CookFishTask;
import app.tasks.CrystalAttackTask;
import app.tasks.DepositTask;
import app.tasks.DrinkPotionTask;
import app.tasks.DropItemsTask;
import app.tasks.EatFoodTask;
import app.tasks.EnterBossRoomTask;
import app.tasks.EnterGauntletTask;
import app.tasks.EquipGearTask;
import app.tasks.ExploreFurtherTask;
import app.tasks.GauntletOverlay;
import app.tasks.GauntletStartTask;
import app.tasks.GiveUpTask;
import app.tasks.HazardEscaper;
import app.tasks.HealTask;
import app.tasks.IdleTask;
import app.tasks.LootItemsTask;
import app.tasks.LootingTask;
import app.tasks.MakePotionTask;
import app.tasks.NpcTimers;
import app.tasks.OffensivePrayerTask;
import app.tasks.PathToDemiboss;
import app.tasks.PetPickupTask;
import app.tasks.PrayerDisableTask;
import app.tasks.PrayerTask;
import app.tasks.RestockTask;
import app.tasks.ResetTask;
import app.tasks.RunEnableTask;
import app.tasks.ShieldTask;
import app.tasks.SetupTask;
import app.tasks.SpecialAttackTask;
import app.tasks.SwitchWeaponTask;
import app.tasks.TaskContext;
import app.tasks.TileMarkerSource;
import app.tasks.TraverseHome;
import app.tasks.UpdateStageTask;
import app.tasks.WalkHomeTask;
import app.tasks.WalkToRandomTile;
import app.tasks.WorldHopTask;

import gg.normetro.client.core.loader.net.NetUtils;
import gg.normetro.client.event.RecordingChangeRequested;
import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.plugins.gauntlet.overlay.GauntletInfoBox;

import java.awt.event.KeyEvent;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.ConfigButtonClicked;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.rs.api.RSClient;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.game.Game;
import net.unethicalite.client.Static;

@PluginDescriptor(
	name = "Squire Gauntlet",
	enabledByDefault = false
)
public class SquireGauntlet extends SquirePlugin {

	@Setter
	@Getter
	private static boolean active;

	@Getter
	@Setter
	private int totalKills;

	private int killCount;

	private int corruptedKills;

	@Setter
	private int giveUps;

	private long elapsedTime;

	private Instant started;

	@Inject
	private ExecutorService executor;

	@Inject
	private NpcTimers tracker;

	private Instant loginTime;
	private boolean loginPending;
	@Inject
	private GauntletConfig config;

	@Inject
	private GauntletInfoBox infoBox;

	@Inject
	private GauntletOverlay overlay;

	@Inject
	private TaskContext context;

	public SquireGauntlet(){
		killCount = 0;
		corruptedKills = 0;
		giveUps = 0;
	}

	static {
		decodeStrings();
		active = false;
	}

	@Inject
	private OverlayManager overlayManager;

	@Inject
	private Client rClient;

	@Provides
	GauntletConfig provideConfig(ConfigManager configManager) {
		return configManager.getConfig(GauntletConfig.class);
	}

	@Override
	protected Class<?>[] tasks() {
		return new Class<?>[]{
			PrayerDisableTask.class,
			PrayerTask.class,
			EquipGearTask.class,
			RunEnableTask.class,
			WorldHopTask.class,
			SwitchWeaponTask.class,
			HealTask.class,
			ConsumeSuppliesTask.class,
			DepositTask.class,
			EnterBossRoomTask.class,
			SetupTask.class,
			ShieldTask.class,
			ResetTask.class,
			AttackDemibossTask.class,
			CrystalAttackTask.class,
			ExploreFurtherTask.class,
			EnterGauntletTask.class,
			OffensivePrayerTask.class,
			RestockTask.class,
			EatFoodTask.class,
			GauntletStartTask.class,
			WalkToRandomTile.class,
			PetPickupTask.class,
			ChatTask.class,
			DrinkPotionTask.class,
			LootingTask.class,
			MakePotionTask.class,
			DropItemsTask.class,
			PathToDemiboss.class,
			WalkHomeTask.class,
			TraverseHome.class,
			LootItemsTask.class,
			CookFishTask.class,
			IdleTask.class,
			GiveUpTask.class,
			SpecialAttackTask.class,
			HazardEscaper.class,
			TileMarkerSource.class,
			UpdateStageTask.class
		};
	}

	@Subscribe
	public void onChatMessage(ChatMessage event) {
		if (event.getType() != ChatMessageType.GAMEMESSAGE && event.getType() != ChatMessageType.SPAM && event.getType() != ChatMessageType.CONSOLE && event.getType() != ChatMessageType.ENGINE) {
			return;
		}

		if (event.getMessage().contains(strings[1])) {
			killCount += " ".length();
			totalKills += " ".length();
		}

		if (event.getMessage().contains(strings[2])) {
			corruptedKills += " ".length();
			totalKills += " ".length();
		}
	}

	@Override
	protected void onStart() {
		reset();
		started = Instant.now();
		tracker.start();
		context.start();
		overlayManager.add(infoBox);
		overlayManager.add(overlay);
		Executors.newSingleThreadExecutor().submit(SquireGauntlet::scheduleShutdown);
	}

	@Override
	protected void onStop() {
		reset();
		tracker.stop();
		context.stop();
		overlayManager.remove(infoBox);
		overlayManager.remove(overlay);
		rClient.setShowMouseCross(" ".length() != 0);
		killCount = 0;
		corruptedKills = 0;
	}

	private void reset() {
		loginPending = 0 != 0;
		killCount = 0;
		corruptedKills = 0;
		giveUps = 0;
		totalKills = 0;
		elapsedTime = 0;
		started = Instant.now();
		active = 0 != 0;
	}

	@Subscribe
	public void onGameStateChanged(GameStateChanged event) {
		final GameState gameState = event.getGameState();

		switch (gameState) {
			case LOGGED_IN: {
				if (loginPending) {
					loginTime = Instant.now();
					loginPending = false;
				}

				break;
			}
			case LOGIN_SCREEN:
			case LOADING:
			case LOGGING_IN: {
				loginPending = " ".length() != 0;
				break;
			}
			case CONNECTION_LOST: {
				if (loginTime != null) {
					loginTime = null;
					loginPending = false;
					return;
				}
				break;
			}

		}
	}

	// Synthetic key events that reset the client's idle timers
	private void pressKeys() {
		KeyEvent keyPressed = new KeyEvent(rClient.getCanvas(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(), KeyEvent.BUTTON1_DOWN_MASK, KeyEvent.VK_BACK_SPACE);
		rClient.getCanvas().dispatchEvent(keyPressed);
		KeyEvent keyReleased = new KeyEvent(rClient.getCanvas(), KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_BACK_SPACE);
		rClient.getCanvas().dispatchEvent(keyReleased);
		KeyEvent keyTyped = new KeyEvent(rClient.getCanvas(), KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, (char) KeyEvent.VK_BACK_SPACE);
		rClient.getCanvas().dispatchEvent(keyTyped);
	}

	private boolean isIdle() {
		int idleTicks = rClient.getKeyboardIdleTicks();
		int mouseIdleTicks = rClient.getMouseIdleTicks();
		if (mouseIdleTicks < idleTicks) {
			idleTicks = rClient.getMouseIdleTicks();
		}

		return idleTicks >= idleThreshold;
	}

	private long idleThreshold = 0;

	private double clamp(double value) {
		return Math.max(1, Math.min(13000, value));
	}

	private long nextRandomDelay() {
		return (long) clamp(Math.round(Math.abs(ThreadLocalRandom.current().nextGaussian()) * 8000));
	}

	@Subscribe
	public void onGameTick(GameTick tick) {
		if (config.stopAtKc() > 0 && config.stopAtKc() <= killCount) {
			setActive(" ".length() != 0);
			forceStop();
			return;
		}

		if (isIdle()) {
			idleThreshold = nextRandomDelay();
			executor.submit(this::pressKeys);
		}

		if (loginTime == null && Game.getState() == GameState.LOGGED_IN) {
			loginTime = Instant.now();
		}

		// Log out once the session has lasted 350 minutes
		if (loginTime != null && !Duration.between(loginTime, Instant.now()).minus(350, ChronoUnit.MINUTES).isNegative()) {
			Game.logout();
			return;
		}

		if (rClient.getGameState() == GameState.LOGIN_SCREEN || active) {
			elapsedTime += 600L;
		}
	}

	@Subscribe
	public void onConfigButtonClicked(ConfigButtonClicked event) {
		if (event.getGroup().equals(strings[3])) {
			if (event.getKey().equals(strings[4])) {
				active = !active;
				setActive(active);
			}
		}
	}

	private long lastConfirmCheck;

	public void confirmSession() {
		if (System.currentTimeMillis() - lastConfirmCheck < 600000L) {
			return;
		}

		lastConfirmCheck = System.currentTimeMillis();
		executor.execute(() -> {
			if (NetUtils.confirm(this)) {
				return;
			}

			System.out.println(strings[5]);
			forceStop();
		});
	}

	public GauntletConfig getConfig() {
		return config;
	}

	public Instant getStarted() {
		return started;
	}

	public long getElapsedTime() {
		return elapsedTime;
	}

	public int getKillCount() {
		return killCount;
	}

	public int getGiveUps() {
		return giveUps;
	}

	public int getCorruptedKills() {
		return corruptedKills;
	}

	@Subscribe
	public void onRecordingChangeRequested(RecordingChangeRequested event) {
		if (context != null && !context.isReady()) {
			System.out.println(strings[0]);
			return;
		}

		event.setCancelled(" ".length() != 0);
	}

	// Message and config key table, decoded once at class load
	static String[] strings;

	private static void decodeStrings() {
		strings = new String[6];
		strings[0] = decryptDes("", "");
		strings[1] = decryptWithDigestKey("", "");
		strings[2] = decryptWithDigestKey("", "");
		strings[3] = decryptWithDigestKey("", "");
		strings[4] = xorDecode("", "");
		strings[5] = decryptWithDigestKey("", "");
	}

	private static String decryptWithDigestKey(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
				.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
				.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String xorDecode(String encoded, String key) {
		encoded = new String(Base64.getDecoder()
			.decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : encoded.toCharArray()) {
			builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(builder);
	}

	public static void scheduleShutdown() {
		if (RSClient.class.cast(Static.getClient()).isTesting()) {
			final int delayMinutes = Rand.nextInt(5, 35);
			ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
			executor.schedule(() -> {
				System.exit(0);
			}, delayMinutes, TimeUnit.MINUTES);
		}
	}
}
