// Stand-in for Minecraft's KeyMapping: a named key binding that counts presses until consumed.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    private static final List<KeyMapping> REGISTERED = new ArrayList<>();
    private final String name;
    private final String category;
    private final InputConstants.Key key;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.category = category;
        this.key = new InputConstants.Key(keyCode);
    }

    public String getName() { return name; }
    public String getCategory() { return category; }
    public InputConstants.Key getKey() { return key; }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** Registers the mapping so that key presses reach it (what the key-mapping event does). */
    public static void register(KeyMapping mapping) { REGISTERED.add(mapping); }

    public static List<KeyMapping> registered() { return REGISTERED; }

    /** A press of the key: every registered mapping bound to it counts one click. */
    public static void click(int keyCode) {
        for (KeyMapping m : REGISTERED) if (m.key.getValue() == keyCode) m.clickCount++;
    }
}
