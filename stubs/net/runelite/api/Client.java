// Stand-in for the host client's Client: holds the stand-in game world and records actions.
package net.runelite.api;

import java.awt.Canvas;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.api.widgets.Tab;

@Getter
@Setter
public class Client {
    private GameState gameState = GameState.LOGGED_IN;
    private int tickCount;
    private Player localPlayer;
    private final List<Player> players = new ArrayList<>();
    private final List<NPC> npcs = new ArrayList<>();
    private final List<TileObject> objects = new ArrayList<>();
    private final List<TileItem> groundItems = new ArrayList<>();
    private final List<Item> inventory = new ArrayList<>();
    private final Map<EquipmentInventorySlot, Item> equipment = new EnumMap<>(EquipmentInventorySlot.class);
    private final Map<Integer, Integer> varbits = new HashMap<>();
    private final Set<Prayer> enabledPrayers = EnumSet.noneOf(Prayer.class);
    private int prayerPoints;
    private final Map<Skill, Integer> boostedLevels = new EnumMap<>(Skill.class);
    private final Map<Skill, Integer> realLevels = new EnumMap<>(Skill.class);
    private int runEnergy;
    private boolean runEnabled;
    private boolean staminaBoosted;
    private final List<World> worlds = new ArrayList<>();
    private World currentWorld;
    private boolean hopperOpen;
    private final List<String> dialogOptions = new ArrayList<>();
    private boolean canContinue;
    private boolean depositBoxOpen;
    private SpellBook spellbook = SpellBook.STANDARD;
    private boolean canCast;
    private Tab openTab = Tab.INVENTORY;
    private final Set<WidgetInfo> visibleWidgets = EnumSet.allOf(WidgetInfo.class);
    private int keyboardIdleTicks;
    private int mouseIdleTicks;
    private final Canvas canvas = new Canvas();
    private final WorldView topLevelWorldView = new WorldView();
    private int totalLevel;
    private boolean testing;
    private boolean showMouseCross;
    private int baseX;
    private int baseY;
    private WorldPoint destination;
    private final List<String> actions = new ArrayList<>();

    public void setLocalPlayer(Player player) {
        localPlayer = player;
        if (player != null && !players.contains(player)) {
            players.add(player);
        }
    }

    public int getVarbitValue(int varbit) {
        return varbits.getOrDefault(varbit, 0);
    }

    public void setVarbit(int varbit, int value) {
        varbits.put(varbit, value);
    }

    public void record(String action) {
        actions.add(action);
    }
}
