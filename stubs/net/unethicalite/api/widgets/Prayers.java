// Stand-in for the host client's Prayers: the world's enabled prayers, prayer points and style prayers.
package net.unethicalite.api.widgets;

import java.util.List;
import java.util.stream.Collectors;
import net.runelite.api.Prayer;
import net.unethicalite.client.Static;

/**
 * Toggling, flicking and disabling only record text and edit the enabled set in this stub, unlike
 * the host client, which clicks prayer widgets.
 */
public class Prayers {
    public static boolean anyActive() {
        return !Static.getClient().getEnabledPrayers().isEmpty();
    }

    public static boolean isEnabled(Prayer prayer) {
        return Static.getClient().getEnabledPrayers().contains(prayer);
    }

    public static void toggle(Prayer prayer) {
        Static.getClient().record("toggle " + prayer);
        if (!Static.getClient().getEnabledPrayers().remove(prayer)) {
            Static.getClient().getEnabledPrayers().add(prayer);
        }
    }

    public static void flick(List<Prayer> prayers) {
        Static.getClient().record("flick " + prayers.stream().map(Prayer::name).collect(Collectors.joining(" ")));
        Static.getClient().getEnabledPrayers().addAll(prayers);
    }

    public static void disableAll() {
        Static.getClient().record("disable prayers");
        Static.getClient().getEnabledPrayers().clear();
    }

    public static int getPoints() {
        return Static.getClient().getPrayerPoints();
    }

    public static List<Prayer> getRangePrayers() {
        return List.of(Prayer.EAGLE_EYE, Prayer.RIGOUR);
    }

    public static List<Prayer> getMagePrayers() {
        return List.of(Prayer.MYSTIC_MIGHT, Prayer.AUGURY);
    }

    public static List<Prayer> getMeleePrayer() {
        return List.of(Prayer.ULTIMATE_STRENGTH, Prayer.INCREDIBLE_REFLEXES, Prayer.PIETY);
    }
}
