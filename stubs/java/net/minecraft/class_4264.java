/* Stand-in for Minecraft 1.21.4's class_4264 (PressableWidget): a button drawn as vanilla's
 * widget/button sprites with its message; a click presses it (method_25306). */
package net.minecraft;

public abstract class class_4264 extends class_339 {
    public class_4264(int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    /** onPress */
    public abstract void method_25306();

    @Override
    public void method_25348(double mouseX, double mouseY) {
        method_25306();
    }

    @Override
    protected void method_48579(class_332 g, int mouseX, int mouseY, float delta) {
        class_2960 sprite = class_2960.method_60656(!field_22763 ? "widget/button_disabled"
                : method_25367() ? "widget/button_highlighted" : "widget/button");
        g.method_52707(class_1921::method_62277, sprite, method_46426(), method_46427(), method_25368(), method_25364(), -1);
        drawMessage(g, 0xFF000000);
    }
}
