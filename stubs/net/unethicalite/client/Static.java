// Stand-in for the host client's Static: the client instance, filled by Guice static injection.
package net.unethicalite.client;

import javax.inject.Inject;
import net.runelite.api.Client;

public class Static {
    @Inject
    private static Client client;

    public static Client getClient() {
        return client;
    }
}
