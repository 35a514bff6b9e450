// Stand-in for the host client's ChatMessageType: where a chat line came from.
package net.runelite.api;

public enum ChatMessageType {
    GAMEMESSAGE, SPAM, CONSOLE, ENGINE, PUBLICCHAT, PRIVATECHAT, CLAN_CHAT
}
