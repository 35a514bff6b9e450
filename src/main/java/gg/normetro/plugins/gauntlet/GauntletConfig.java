package gg.normetro.plugins.gauntlet;

import net.runelite.client.config.Button;
import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup("squiregauntlet")
public interface GauntletConfig extends Config {

    @ConfigItem(keyName = "startButton", name = "Start", description = "Toggles the boss-fight-only mode", position = 0)
    default Button startButton() {
        return new Button();
    }

    @ConfigItem(keyName = "corruptedMode", name = "Corrupted mode", description = "Enters the corrupted gauntlet", position = 1)
    default boolean corruptedMode() {
        return false;
    }

    @ConfigItem(keyName = "stopAtKc", name = "Stop at kill count", description = "Stops the plug-in after this many kills, 0 never", position = 2)
    default int stopAtKc() {
        return 0;
    }

    @ConfigItem(keyName = "onlyHandlePrayers", name = "Only handle prayers", description = "Leaves everything but prayers to the player", position = 3)
    default boolean onlyHandlePrayers() {
        return false;
    }

    @ConfigItem(keyName = "makeT3Offhand", name = "Make tier-3 offhand", description = "Also makes the tier-3 bow", position = 4)
    default boolean makeT3Offhand() {
        return false;
    }

    @ConfigItem(keyName = "goHomeT3", name = "Go home for tier 3", description = "Goes back to make the tier-3 staff", position = 5)
    default boolean goHomeT3() {
        return false;
    }

    @ConfigItem(keyName = "fishGoal", name = "Fish goal", description = "Fish to hold before the boss", position = 6)
    default int fishGoal() {
        return 20;
    }

    @ConfigItem(keyName = "fishGoalDeviation", name = "Fish goal deviation", description = "Fish the goal may fall short by", position = 7)
    default int fishGoalDeviation() {
        return 2;
    }

    @ConfigItem(keyName = "eatBelowNoNados", name = "Eat below", description = "Hitpoints to eat below outside the tornadoes", position = 8)
    default int eatBelowNoNados() {
        return 50;
    }

    @ConfigItem(keyName = "eatToDuringNados", name = "Eat to", description = "Hitpoints to eat up to during the tornadoes and before the boss", position = 9)
    default int eatToDuringNados() {
        return 80;
    }

    @ConfigItem(keyName = "enterBossRoom", name = "Enter boss room", description = "Enters the boss room when ready", position = 10)
    default boolean enterBossRoom() {
        return true;
    }

    @ConfigItem(keyName = "abortFishAmount", name = "Abort fish amount", description = "Fishes again while holding no more cooked fish than this", position = 11)
    default int abortFishAmount() {
        return 4;
    }

    @ConfigItem(keyName = "safeBossFight", name = "Safe boss fight", description = "Keeps more distance to the boss", position = 12)
    default boolean safeBossFight() {
        return false;
    }

    @ConfigItem(keyName = "flickMonsters", name = "Flick against monsters", description = "Flicks protection prayers against monsters", position = 13)
    default boolean flickMonsters() {
        return false;
    }

    @ConfigItem(keyName = "waitAfterAttempt", name = "Wait after attempt", description = "Waits a while between attempts", position = 14)
    default boolean waitAfterAttempt() {
        return false;
    }

    @ConfigItem(keyName = "alching", name = "Alching", description = "Item ids to high-alch", position = 15)
    default String alching() {
        return "";
    }

    @ConfigItem(keyName = "dropping", name = "Dropping", description = "Item ids to drop", position = 16)
    default String dropping() {
        return "";
    }

    @ConfigItem(keyName = "deposit", name = "Deposit", description = "Deposits the inventory outside", position = 17)
    default boolean deposit() {
        return false;
    }

    @ConfigItem(keyName = "hopAfterKills", name = "Hop after kills", description = "Hops worlds after this many kills, 0 never", position = 18)
    default int hopAfterKills() {
        return 0;
    }

    @ConfigItem(keyName = "hopUntilEmpty", name = "Hop until empty", description = "Hops until no other player is near", position = 19)
    default boolean hopUntilEmpty() {
        return false;
    }

    @ConfigItem(keyName = "delayHopIfEmpty", name = "Delay hop if empty", description = "Does not hop while no other player is near", position = 20)
    default boolean delayHopIfEmpty() {
        return false;
    }

    @ConfigItem(keyName = "enableChatting", name = "Enable chatting", description = "Answers messages", position = 21)
    default boolean enableChatting() {
        return false;
    }

    @ConfigItem(keyName = "messagesAfterLoot", name = "Messages after loot", description = "Replies to loot messages", position = 22)
    default String messagesAfterLoot() {
        return "";
    }

    @ConfigItem(keyName = "messagesAfterChat", name = "Messages after chat", description = "Replies to chat messages", position = 23)
    default String messagesAfterChat() {
        return "";
    }

    @ConfigItem(keyName = "showDebugOverlay", name = "Show debug overlay", description = "Draws rooms, path and hazards", position = 24)
    default boolean showDebugOverlay() {
        return false;
    }

    @ConfigItem(keyName = "showDebugInfoboxAll", name = "Show all info", description = "Shows details, resources and flags in the info box", position = 25)
    default boolean showDebugInfoboxAll() {
        return false;
    }
}
