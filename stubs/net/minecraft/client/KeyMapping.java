// Stand-in for Minecraft's key mapping: a key press counts a click on each registered mapping
// bound to that key, and consumeClick takes one.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.LinkedHashSet;
import java.util.Set;

import net.neoforged.neoforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private static final Set<KeyMapping> REGISTERED = new LinkedHashSet<>();
    private final int key;
    private int clickCount;

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int key, String category) {
        this.key = key;
    }

    public static void register(KeyMapping mapping) {
        REGISTERED.add(mapping);
    }

    public static void click(int key) {
        for (KeyMapping mapping : REGISTERED) {
            if (mapping.key == key) {
                mapping.clickCount++;
            }
        }
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }
}
