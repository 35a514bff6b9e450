// Stand-in for the host client's Button: the value type of a config item shown as a button.
package net.runelite.client.config;

public class Button {
}
