// Stand-in for the host client's SpellBook: the spellbooks, the current one and standard spells.
package net.unethicalite.api.magic;

import net.unethicalite.client.Static;

public enum SpellBook {
    STANDARD, ANCIENT, LUNAR, ARCEUUS;

    public static SpellBook getCurrent() {
        return Static.getClient().getSpellbook();
    }

    public enum Standard {
        LOW_LEVEL_ALCHEMY, HIGH_LEVEL_ALCHEMY;

        public boolean canCast() {
            return getCurrent() == STANDARD && Static.getClient().isCanCast();
        }
    }
}
