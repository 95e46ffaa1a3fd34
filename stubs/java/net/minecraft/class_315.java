/* Stand-in for Minecraft 1.21.4's class_315 (GameOptions): the options and key bindings the code
 * reads; method_1636 (load) rebinds keys from the "key_<name>:<key>" lines of <game dir>/options.txt. */
package net.minecraft;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

/**
 * Holds the key bindings and option values the code reads; unlike vanilla, whose load reads every
 * option from options.txt and runs from the constructor, method_1636 here only rebinds keys from
 * "key_" lines and is not called by the constructor.
 */
public class class_315 {
    public final class_304 field_1894 = key("key.forward", GLFW.GLFW_KEY_W, "key.categories.movement");
    public final class_304 field_1913 = key("key.left", GLFW.GLFW_KEY_A, "key.categories.movement");
    public final class_304 field_1881 = key("key.back", GLFW.GLFW_KEY_S, "key.categories.movement");
    public final class_304 field_1849 = key("key.right", GLFW.GLFW_KEY_D, "key.categories.movement");
    public final class_304 field_1903 = key("key.jump", GLFW.GLFW_KEY_SPACE, "key.categories.movement");
    public final class_304 field_1886 = new class_304("key.attack", class_3675.class_307.field_1672,
            GLFW.GLFW_MOUSE_BUTTON_LEFT, "key.categories.gameplay");
    public final class_304 field_1904 = new class_304("key.use", class_3675.class_307.field_1672,
            GLFW.GLFW_MOUSE_BUTTON_RIGHT, "key.categories.gameplay");
    public final class_304 field_1890 = key("key.chat", GLFW.GLFW_KEY_T, "key.categories.multiplayer");
    public final class_304 field_1822 = key("key.inventory", GLFW.GLFW_KEY_E, "key.categories.inventory");
    /** playerListKey */
    public final class_304 field_1907 = key("key.playerlist", GLFW.GLFW_KEY_TAB, "key.categories.multiplayer");
    /** allKeys */
    public final class_304[] field_1839 = { field_1894, field_1913, field_1881, field_1849, field_1903, field_1886,
            field_1904, field_1890, field_1822, field_1907 };

    /** hudHidden (F1) */
    public boolean field_1842;
    /** pauseOnLostFocus */
    public boolean field_1837 = true;
    /** smoothCameraEnabled */
    public boolean field_1914;
    /** resourcePacks */
    public List<String> field_1887 = new ArrayList<>(List.of("vanilla"));

    private final class_7172<Double> gamma = new class_7172<>(0.5);
    private final class_7172<Integer> fov = new class_7172<>(70);
    private final class_7172<Integer> viewDistance = new class_7172<>(12);
    private final class_7172<Boolean> fullscreen = new class_7172<>(false);
    private final class_7172<Double> chatOpacity = new class_7172<>(1.0);
    private final class_7172<Double> textBackgroundOpacity = new class_7172<>(0.5);
    private class_5498 perspective = class_5498.field_26664;
    private final File file;

    public class_315(File gameDir) {
        this.file = new File(gameDir, "options.txt");
    }

    private static class_304 key(String id, int code, String category) {
        return new class_304(id, class_3675.class_307.field_1668, code, category);
    }

    /** load */
    public void method_1636() {
        if (!file.isFile()) return;
        try {
            for (String line : Files.readAllLines(file.toPath())) {
                int colon = line.indexOf(':');
                if (!line.startsWith("key_") || colon < 0) continue;
                // Only the ten bindings in field_1839 can be rebound, where vanilla's array holds
                // every binding.
                for (class_304 k : field_1839) {
                    if (k.method_1431().equals(line.substring(4, colon))) {
                        k.method_1422(class_3675.method_15981(line.substring(colon + 1).trim()));
                    }
                }
            }
        } catch (IOException e) {
            System.err.println("[standin] options.txt: " + e);
        }
    }

    /** getGamma */
    public class_7172<Double> method_42473() { return gamma; }

    /** getFov */
    public class_7172<Integer> method_41808() { return fov; }

    /** getViewDistance */
    public class_7172<Integer> method_42503() { return viewDistance; }

    /** getFullscreen */
    public class_7172<Boolean> method_42447() { return fullscreen; }

    /** getChatOpacity */
    public class_7172<Double> method_42542() { return chatOpacity; }

    /** getTextBackgroundOpacity */
    public class_7172<Double> method_42550() { return textBackgroundOpacity; }

    /** getPerspective */
    public class_5498 method_31044() { return perspective; }

    /** setPerspective */
    public void method_31043(class_5498 perspective) { this.perspective = perspective; }
}
