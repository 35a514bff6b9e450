package gg.normetro.plugins.gauntlet.overlay;

import com.google.inject.Inject;

import gg.normetro.plugins.gauntlet.GauntletConfig;
import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.tasks.ExploreMode;
import app.tasks.GauntletFlag;
import app.tasks.GauntletResource;
import app.tasks.NpcOverhead;
import app.tasks.TaskContext;

import net.runelite.api.GameState;
import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.commons.Time;
import net.unethicalite.api.game.Game;

public class GauntletInfoBox extends OverlayPanel {

    private final GauntletConfig config;
    private final SquireGauntlet plugin;
    private final SquireGauntlet gauntlet;
    private final TaskContext context;

    private static final String title;
    private static final int normalValue;
    private static final int corruptedValue;
    private static String[] strings;
    private static int[] constants;

    private static boolean isTrue(int n) {
        if (n == 0) {
            return false;
        }
        return true;
    }

    private static boolean isLessThan(int a, int b) {
        if (a < b) {
            return true;
        }
        return false;
    }

    static {
        initConstants();
        initStrings();
        title = strings[constants[24]];
        corruptedValue = constants[0];
        normalValue = constants[1];
    }

    private static boolean isNotNull(Object object) {
        if (object != null) {
            return true;
        }
        return false;
    }

    private static int compareDoubles(double a, double b) {
        if (a > b) {
            return 1;
        } else if (a == b) {
            return 0;
        } else {
            return -1;
        }
    }

    private static boolean isNonNegative(int n) {
        if (n >= 0) {
            return true;
        }
        return false;
    }

    private static String xorDecode(String string, String key) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int index = constants[3];
        for (char actualChar : string.toCharArray()) {
            decoded.append((char) (actualChar ^ keyChars[index % keyChars.length]));
            index++;
        }
        return String.valueOf(decoded);
    }

    private static boolean isZero(int n) {
        if (n == 0) {
            return true;
        }
        return false;
    }

    private static boolean isNull(Object object) {
        if (object == null) {
            return true;
        }
        return false;
    }

    private static boolean isNonPositive(int n) {
        if (n <= 0) {
            return true;
        }
        return false;
    }

    // String table, decoded once when the class is loaded.
    private static void initStrings() {
        strings = new String[constants[25]];
        strings[constants[3]] = xorDecode("", "");
        strings[constants[4]] = xorDecode("", "");
        strings[constants[5]] = decryptDesDigest("", "");
        strings[constants[8]] = decryptDesDigest("", "");
        strings[constants[9]] = xorDecode("", "");
        strings[constants[10]] = xorDecode("", "");
        strings[constants[11]] = decryptDesDigest("", "");
        strings[constants[12]] = xorDecode("", "");
        strings[constants[13]] = xorDecode("", "");
        strings[constants[14]] = decryptDesDigest("", "");
        strings[constants[2]] = decryptDes("", "");
        strings[constants[15]] = decryptDes("", "");
        strings[constants[16]] = decryptDes("", "");
        strings[constants[17]] = xorDecode("", "");
        strings[constants[18]] = decryptDesDigest("", "");
        strings[constants[19]] = xorDecode("", "");
        strings[constants[20]] = xorDecode("", "");
        strings[constants[21]] = decryptDes("", "");
        strings[constants[22]] = decryptDes("", "");
        strings[constants[23]] = decryptDes("", "");
        strings[constants[7]] = decryptDes("", "");
        strings[constants[24]] = decryptDes("", "");
    }

    private static void initConstants() {
        constants = new int[26];
        constants[0] = 711050;
        constants[1] = 250883;
        constants[2] = 10;
        constants[3] = 0;
        constants[4] = 1;
        constants[5] = 2;
        constants[6] = 258;
        constants[7] = 20;
        constants[8] = "   ".length();
        constants[9] = 4;
        constants[10] = 5;
        constants[11] = 6;
        constants[12] = 7;
        constants[13] = 8;
        constants[14] = 9;
        constants[15] = 11;
        constants[16] = 12;
        constants[17] = 13;
        constants[18] = 14;
        constants[19] = 15;
        constants[20] = 16;
        constants[21] = 17;
        constants[22] = 18;
        constants[23] = 19;
        constants[24] = 21;
        constants[25] = 22;
    }

    private static boolean isNotSame(Object object1, Object object2) {
        if (object1 != object2) {
            return true;
        }
        return false;
    }

    public static String formatMillis(double ms) {
        if (isNonNegative(compareDoubles(ms, 1000000))) {
            double seconds = ms / 1000;
            return String.format(strings[constants[20]], seconds);
        }
        if (isNonNegative(compareDoubles(ms, 1000))) {
            double seconds = ms / 1000;
            if (isZero(compareDoubles(seconds % 1, 0))) {
                return String.format(strings[constants[21]], seconds);
            } else {
                return String.format(strings[constants[22]], seconds);
            }
        }
        if (isZero(compareDoubles(ms % 1, 0))) {
            return String.format(strings[constants[23]], ms);
        } else {
            return String.format(strings[constants[7]], ms);
        }
    }

    public double perHour(final int amount) {
        final Duration duration = Duration.between(gauntlet.getStarted(), Instant.now());
        if (isZero(duration.isZero() ? 1 : 0)) {
            return amount * (double) Duration.ofHours(1).toMillis() / duration.toMillis();
        }
        return 0;
    }

    private String formatRate(final int amount) {
        return formatMillis(perHour(amount));
    }

    private static String decryptDes(String string, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(digest.digest(key.getBytes(StandardCharsets.UTF_8)), constants[13]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[5], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDesDigest(String string, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            SecretKeySpec secretKey = new SecretKeySpec(digest.digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[5], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    @Override
    public Dimension render(final Graphics2D graphics) {
        if (isTrue(plugin.isPaintDisabled() ? 1 : 0)) {
            return null;
        }

        final int kills = (config.corruptedMode() ? corruptedValue : normalValue) * gauntlet.getKillCount();
        final String killsPerHour = formatRate(kills);
        final Duration elapsed = Duration.between(plugin.getStarted(), Instant.now()).minus(plugin.getElapsedTime(), ChronoUnit.MILLIS);

        panelComponent.setBorder(new Rectangle(constants[2], constants[2], constants[2], constants[2]));

        String head = strings[constants[3]];

        if (isTrue(SquireGauntlet.isActive() ? 1 : 0)) {
            head += "";
        }

        panelComponent.getChildren().add(TitleComponent.builder()
                .color(ColorScheme.BRAND_ORANGE)
                .text(head)
                .build());

        panelComponent.getChildren().add(LineComponent.builder()
                .left(strings[constants[4]]).right(strings[constants[5]]).build());

        final ExploreMode mode = context.getMode();

        final int width = constants[6];

        panelComponent.setPreferredSize(new Dimension(width + constants[7], constants[3]));

        panelComponent.getChildren().add(LineComponent.builder()
                .left(strings[constants[8]]).right(mode.toString()).build());

        panelComponent.getChildren().add(LineComponent.builder()
                .left(strings[constants[9]]).right(plugin.getManager().getCurrentTask()).build());

        panelComponent.getChildren().add(LineComponent.builder()
                .left(strings[constants[10]]).right(Time.format(elapsed)).build());

        panelComponent.getChildren().add(LineComponent.builder()
                .left(strings[constants[11]]).right(plugin.getKillCount() + "" + plugin.getCorruptedKills()).build());

        if (isNotNull(killsPerHour) && isZero(killsPerHour.equals(strings[constants[12]]) ? 1 : 0)) {
            panelComponent.getChildren().add(LineComponent.builder()
                    .left(strings[constants[13]]).right(killsPerHour).build());
        }

        if (isTrue(context.isActive() ? 1 : 0) && isNotSame(Game.getState(), GameState.LOADING)) {
            if (isNull(context.getCurrent())) {
                return super.render(graphics);
            }

            if (isTrue(context.isActive() ? 1 : 0) && isNotSame(Game.getState(), GameState.LOADING)) {
                NpcOverhead overhead = context.getOverhead();
                if (isNotNull(overhead)) {
                    panelComponent.getChildren().add(LineComponent.builder()
                            .left(strings[constants[14]])
                            .right(String.valueOf(overhead.getPrayer()))
                            .build());
                    if (isNotNull(overhead.getNpc())) {
                        panelComponent.getChildren().add(LineComponent.builder()
                                .left(strings[constants[2]])
                                .right(overhead.getIconName())
                                .build());
                    }
                }

                if (isZero(context.getConfig().showDebugInfoboxAll() ? 1 : 0)) {
                    return super.render(graphics);
                }

                panelComponent.getChildren().add(LineComponent.builder()
                        .left(strings[constants[15]])
                        .right(String.valueOf(context.getCurrent().getDetails().getValue()))
                        .build());

                // Only shown outside the boss fight.
                if (isNotSame(context.getMode(), ExploreMode.BOSS_FIGHT)) {
                    panelComponent.getChildren().add(TitleComponent.builder()
                            .text(strings[constants[16]])
                            .build());

                    for (Map.Entry<GauntletResource, Integer> entry : context.getResourceCounts().entrySet()) {
                        int amount = entry.getValue();

                        if (isNonPositive(amount)) {
                            continue;
                        }

                        panelComponent.getChildren().add(LineComponent.builder()
                                .left(entry.getKey().toString())
                                .right(Integer.toString(amount))
                                .build());
                    }

                    // Flags
                    panelComponent.getChildren().add(TitleComponent.builder()
                            .text(strings[constants[17]]).build());

                    StringBuilder builder = new StringBuilder();
                    for (GauntletFlag flag : context.getFlags()) {
                        builder.append(flag.name()).append(strings[constants[18]]);
                    }

                    panelComponent.getChildren().add(LineComponent.builder()
                            .left(strings[constants[19]])
                            .right(String.valueOf(builder)).build());
                }
            }

            return super.render(graphics);
        }

        return super.render(graphics);
    }

    @Inject
    private GauntletInfoBox(SquireGauntlet gauntlet,
                            GauntletConfig config,
                            TaskContext context,
                            SquireGauntlet plugin) {
        this.gauntlet = gauntlet;
        this.config = config;
        this.context = context;
        this.plugin = plugin;

        setPosition(OverlayPosition.TOP_LEFT);
    }
}
