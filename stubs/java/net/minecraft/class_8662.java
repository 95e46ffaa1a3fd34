/* Stand-in for Minecraft 1.21.4's class_8662 (TextIconButtonWidget): a button with an icon sprite in
 * its middle (the message is only its narration). */
package net.minecraft;

public class class_8662 extends class_4185 {
    private final class_2960 icon;

    public class_8662(int width, int height, class_2561 message, class_2960 icon, class_4241 onPress) {
        super(0, 0, width, height, message, onPress);
        this.icon = icon;
    }

    @Override
    protected void method_48579(class_332 g, int mouseX, int mouseY, float delta) {
        super.method_48579(g, mouseX, mouseY, delta);
        g.method_52706(class_1921::method_62277, icon, method_46426() + (method_25368() - 15) / 2,
                method_46427() + (method_25364() - 15) / 2, 15, 15);
    }

    /** The message is only narrated; the icon stands in its place. */
    @Override
    protected void drawMessage(class_332 g, int color) {}
}
