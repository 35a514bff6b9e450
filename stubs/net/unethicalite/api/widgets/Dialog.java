// Stand-in for the host client's Dialog: the world's open dialog, its options and continue prompt.
package net.unethicalite.api.widgets;

import net.unethicalite.client.Static;

/**
 * Actions only record text and clear state, unlike the host client, which clicks widgets.
 */
public class Dialog {
    public static boolean isViewingOptions() {
        return !Static.getClient().getDialogOptions().isEmpty();
    }

    public static boolean hasOption(String option) {
        return Static.getClient().getDialogOptions().contains(option);
    }

    public static void chooseOption(String option) {
        Static.getClient().record("choose " + option);
        Static.getClient().getDialogOptions().clear();
    }

    public static boolean canContinue() {
        return Static.getClient().isCanContinue();
    }

    public static void continueSpace() {
        Static.getClient().record("continue");
        Static.getClient().setCanContinue(false);
    }
}
