// Stand-in for the host client's ConfigButtonClicked event: a config button was pressed.
package net.runelite.api.events;

import lombok.Value;

@Value
public class ConfigButtonClicked {
    String group;
    String key;
}
