// Stand-in for the host client's Keyboard: typing text.
package net.unethicalite.api.input;

import net.unethicalite.client.Static;

public class Keyboard {
    public static void type(String text, boolean sendEnter) {
        Static.getClient().record("type " + text);
    }
}
