/* Stand-in for Minecraft 1.21.4's class_8002 (TooltipBackgroundRenderer): vanilla's dark box with a
 * purple edge around a tooltip, as plain fills. */
package net.minecraft;

public final class class_8002 {
    private class_8002() {}

    /** render: the box around (x, y, width x height), padded by 3. */
    public static void method_47946(class_332 g, int x, int y, int width, int height, int z, class_2960 texture) {
        g.method_51448().method_22903();
        g.method_51448().method_46416(0, 0, z);
        g.method_25294(x - 3, y - 3, x + width + 3, y + height + 3, 0xF0100010);
        g.method_25296(x - 3, y - 3, x + width + 3, y + height + 3, 0x505000FF, 0x5028007F);
        g.method_25294(x - 2, y - 2, x + width + 2, y + height + 2, 0xF0100010);
        g.method_51448().method_22909();
    }
}
