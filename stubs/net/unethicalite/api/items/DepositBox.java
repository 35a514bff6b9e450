// Stand-in for the host client's DepositBox: the deposit box interface.
package net.unethicalite.api.items;

import net.unethicalite.client.Static;

public class DepositBox {
    public static boolean isOpen() {
        return Static.getClient().isDepositBoxOpen();
    }

    public static void depositInventory() {
        Static.getClient().record("deposit inventory");
        Static.getClient().getInventory().clear();
    }

    public static void close() {
        Static.getClient().record("close deposit box");
        Static.getClient().setDepositBoxOpen(false);
    }
}
