// Stand-in for the host client's RSClient: the concrete client instance the host creates.
package net.runelite.rs.api;

import net.runelite.api.Client;

public class RSClient extends Client {
}
