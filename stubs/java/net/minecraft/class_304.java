/* Stand-in for Minecraft 1.21.4's class_304 (KeyBinding): a named binding with its bound key, its
 * pressed state and a count of presses not yet consumed. The stand-in game's key and mouse handler
 * calls method_1416 / method_1420 as vanilla's does. */
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_304 {
    /** Every binding made. */
    private static final List<class_304> ALL = new ArrayList<>();
    /** Category sort order. */
    private static final Map<String, Integer> field_1656 = new HashMap<>(Map.of(
            "key.categories.movement", 1, "key.categories.gameplay", 2, "key.categories.inventory", 3,
            "key.categories.creative", 4, "key.categories.multiplayer", 5, "key.categories.ui", 6,
            "key.categories.misc", 7));

    private final String translationKey;
    private final String category;
    private class_3675.class_306 boundKey;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.category = category;
        this.boundKey = class_3675.of(type, code);
        ALL.add(this);
    }

    /** onKeyPressed: one more press of every binding on this key. */
    public static void method_1420(class_3675.class_306 key) {
        for (class_304 b : ALL) if (b.boundKey == key) b.timesPressed++;
    }

    /** setKeyPressed */
    public static void method_1416(class_3675.class_306 key, boolean pressed) {
        for (class_304 b : ALL) if (b.boundKey == key) b.pressed = pressed;
    }

    /** isPressed */
    public boolean method_1434() { return pressed; }

    /** wasPressed: consumes one press. */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** setPressed */
    public void method_23481(boolean pressed) { this.pressed = pressed; }

    /** getBoundKeyTranslationKey */
    public String method_1428() { return boundKey.method_1441(); }

    /** getBoundKeyLocalizedText */
    public class_2561 method_16007() { return boundKey.method_27445(); }

    /** getTranslationKey */
    public String method_1431() { return translationKey; }

    /** getCategory */
    public String method_1423() { return category; }

    /** setBoundKey */
    public void method_1422(class_3675.class_306 key) { this.boundKey = key; }
}
