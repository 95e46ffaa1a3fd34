/*
 * Holds two key bindings created on first request through Compat.keyMapping and turns presses of
 * the menu binding into opening NexaModsScreen. tick and isHeld do nothing until openMenu() has
 * been called once, because they check the cached field instead of creating it.
 */
package pl.midanix.client;

import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

import pl.midanix.client.compat.Compat;
import pl.midanix.client.gui.NexaModsScreen;

/**
 * Klawisze moda, tworzone leniwie przez {@link Compat#keyMapping}. Tik klienta
 * wywołuje {@link #tick(class_310)}, który otwiera menu NEXA.
 */
public final class NexaKeys {
    private static class_304 openMenu;
    private static class_304 zoom;

    private NexaKeys() {
    }

    /** Otwieranie menu NEXA — domyślnie prawy Shift. */
    public static class_304 openMenu() {
        if (openMenu == null) {
            openMenu = Compat.keyMapping("key.nexa-client.open_menu", GLFW.GLFW_KEY_RIGHT_SHIFT);
        }
        return openMenu;
    }

    /** Zoom — domyślnie C. */
    public static class_304 zoom() {
        if (zoom == null) {
            zoom = Compat.keyMapping("key.nexa-client.zoom", GLFW.GLFW_KEY_C);
        }
        return zoom;
    }

    /** Wywoływane z tiku klienta: zużyj kliknięcia klawisza menu i otwórz ekran moda. */
    public static void tick(class_310 client) {
        if (openMenu == null) {
            return;
        }
        // Loops until method_1436 returns false, so every queued press is handled in one tick;
        // when styleWidgets is false, presses are drained without effect.
        while (openMenu.method_1436()) {
            if (client.field_1755 != null || client.field_1687 == null) {
                continue; // ekran już otwarty albo brak świata, ignorujemy
            }
            if (NexaClient.styleWidgets()) {
                client.method_1507(new NexaModsScreen(null));
            }
        }
    }

    /** Czy klawisz otwierania menu jest przytrzymany. */
    public static boolean isHeld(class_310 client) {
        if (openMenu == null) {
            return false;
        }
        class_3675.class_306 key = class_3675.method_15981(openMenu.method_1428());
        // Only bindings whose key type is field_1668 with a non-negative code are polled from
        // GLFW; any other binding reports not held.
        if (key.method_1442() != class_3675.class_307.field_1668 || key.method_1444() < 0) {
            return false;
        }
        return GLFW.glfwGetKey(Compat.windowHandle(client), key.method_1444()) == GLFW.GLFW_PRESS;
    }
}
