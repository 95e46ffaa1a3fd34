/* Stand-in for Minecraft 1.21.4's class_3675 (InputUtil): keys named by their translation key,
 * "key.keyboard.<name>" or "key.mouse.<name>", with the GLFW code they stand for. */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import org.lwjgl.glfw.GLFW;

public final class class_3675 {
    private static final Map<String, class_306> KEYS = new HashMap<>();
    /** The unknown key. */
    public static final class_306 field_16237 = new class_306("key.keyboard.unknown", class_307.field_1668, -1);

    static {
        // Only these keys are registered in this stub, while vanilla's InputUtil has a name for
        // every GLFW key, so names such as key.keyboard.left.alt resolve to the unknown key here.
        for (char c = 'a'; c <= 'z'; c++) key(String.valueOf(c), GLFW.GLFW_KEY_A + c - 'a');
        for (char c = '0'; c <= '9'; c++) key(String.valueOf(c), GLFW.GLFW_KEY_0 + c - '0');
        for (int i = 1; i <= 12; i++) key("f" + i, GLFW.GLFW_KEY_F1 + i - 1);
        key("space", GLFW.GLFW_KEY_SPACE);
        key("escape", GLFW.GLFW_KEY_ESCAPE);
        key("enter", GLFW.GLFW_KEY_ENTER);
        key("tab", GLFW.GLFW_KEY_TAB);
        key("left.shift", GLFW.GLFW_KEY_LEFT_SHIFT);
        key("right.shift", GLFW.GLFW_KEY_RIGHT_SHIFT);
        key("left.control", GLFW.GLFW_KEY_LEFT_CONTROL);
        key("slash", GLFW.GLFW_KEY_SLASH);
        mouse("left", GLFW.GLFW_MOUSE_BUTTON_LEFT);
        mouse("right", GLFW.GLFW_MOUSE_BUTTON_RIGHT);
        mouse("middle", GLFW.GLFW_MOUSE_BUTTON_MIDDLE);
    }

    private class_3675() {}

    private static void key(String name, int code) {
        class_306 k = new class_306("key.keyboard." + name, class_307.field_1668, code);
        KEYS.put(k.name, k);
    }

    private static void mouse(String name, int code) {
        class_306 k = new class_306("key.mouse." + name, class_307.field_1672, code);
        KEYS.put(k.name, k);
    }

    /** fromTranslationKey */
    public static class_306 method_15981(String translationKey) {
        return KEYS.getOrDefault(translationKey, field_16237);
    }

    /** Type.createFromCode: the key of a type and code. */
    public static class_306 of(class_307 type, int code) {
        for (class_306 k : KEYS.values()) {
            if (k.type == type && k.code == code) return k;
        }
        return new class_306("key." + (type == class_307.field_1672 ? "mouse." : "keyboard.") + code, type, code);
    }

    /** Key */
    public static final class class_306 {
        final String name;
        final class_307 type;
        final int code;

        class_306(String name, class_307 type, int code) {
            this.name = name;
            this.type = type;
            this.code = code;
        }

        /** getCategory */
        public class_307 method_1442() { return type; }

        /** getCode */
        public int method_1444() { return code; }

        /** getTranslationKey */
        public String method_1441() { return name; }

        /** getLocalizedText: the translation, or the key's own name upper-cased. */
        public class_2561 method_27445() {
            String t = standin.game.Lang.get(name);
            return class_2561.method_43470(t.equals(name) ? name.substring(name.lastIndexOf('.') + 1).toUpperCase() : t);
        }
    }

    /** Type */
    public enum class_307 {
        /** KEYSYM */
        field_1668,
        /** MOUSE */
        field_1672
    }
}
