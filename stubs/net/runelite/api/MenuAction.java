// Stand-in for the host client's MenuAction: menu opcodes used when invoking raw item actions.
package net.runelite.api;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum MenuAction {
    WIDGET_TARGET_ON_WIDGET(1);

    private final int id;
}
