/*
 * Turns the raw left-button state into one-shot clicks by remembering the previous poll; call
 * reset when a view opens so a button already held is ignored, then call clicked once per frame.
 */
package pl.midanix.client.gui;

import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;

import pl.midanix.client.compat.Compat;

/** Polls mouse edges directly from GLFW. */
public final class Input {
    private boolean wasDown;

    public static boolean leftDown() {
        return GLFW.glfwGetMouseButton(Compat.windowHandle(class_310.method_1551()),
                GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
    }

    /** Treats a button that is already held down as not being a new click. */
    public void reset() {
        wasDown = leftDown();
    }

    public boolean clicked() {
        boolean now = leftDown();
        boolean fired = now && !wasDown;
        wasDown = now;
        return fired;
    }
}
