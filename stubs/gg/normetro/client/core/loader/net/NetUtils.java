// Stand-in for the licence server: it always refuses, so confirm is always false.
package gg.normetro.client.core.loader.net;

public class NetUtils {
    public static boolean confirm(Object plugin) {
        return false;
    }
}
