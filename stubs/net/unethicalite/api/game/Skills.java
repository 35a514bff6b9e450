// Stand-in for the host client's Skills: boosted and real skill levels (1 when unset).
package net.unethicalite.api.game;

import net.runelite.api.Skill;
import net.unethicalite.client.Static;

public class Skills {
    public static int getBoostedLevel(Skill skill) {
        return Static.getClient().getBoostedLevels().getOrDefault(skill, 1);
    }

    public static int getLevel(Skill skill) {
        return Static.getClient().getRealLevels().getOrDefault(skill, 1);
    }
}
