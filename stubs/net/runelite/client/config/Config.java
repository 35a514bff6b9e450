// Stand-in for the host client's Config: marker for plug-in configuration interfaces.
package net.runelite.client.config;

public interface Config {
}
