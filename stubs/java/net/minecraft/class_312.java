/* Stand-in for Minecraft 1.21.4's class_312 (Mouse): the cursor position in window pixels, and the
 * button and scroll handlers the stand-in game's GLFW callbacks call, routed as vanilla routes them:
 * to the open screen, else to the key bindings. */
package net.minecraft;

public class class_312 {
    private final class_310 client;
    private double x;
    private double y;

    public class_312(class_310 client) { this.client = client; }

    /** getX */
    public double method_1603() { return x; }

    /** getY */
    public double method_1604() { return y; }

    private double guiX() { return x * client.method_22683().method_4486() / client.method_22683().method_4480(); }

    private double guiY() { return y * client.method_22683().method_4502() / client.method_22683().method_4507(); }

    /** onCursorPos */
    public void method_1600(long window, double x, double y) {
        this.x = x;
        this.y = y;
    }

    /** onMouseButton: action 1 press, 0 release. */
    public void method_1601(long window, int button, int action, int mods) {
        class_3675.class_306 key = class_3675.of(class_3675.class_307.field_1672, button);
        class_437 screen = client.field_1755;
        if (screen != null) {
            if (action == 1) screen.method_25402(guiX(), guiY(), button);
            else screen.method_25406(guiX(), guiY(), button);
            class_304.method_1416(key, false);
            return;
        }
        class_304.method_1416(key, action == 1);
        if (action == 1) class_304.method_1420(key);
    }

    /** onMouseScroll */
    public void method_1598(long window, double horizontal, double vertical) {
        if (client.field_1755 != null) client.field_1755.method_25401(guiX(), guiY(), horizontal, vertical);
        // In a world the wheel moves the hotbar selection.
        else if (client.field_1724 != null && vertical != 0) {
            client.field_1724.selectedSlot = Math.floorMod(client.field_1724.selectedSlot - (int) Math.signum(vertical), 9);
        }
    }
}
