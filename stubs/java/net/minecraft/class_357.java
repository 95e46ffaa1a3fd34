/* Stand-in for Minecraft 1.21.4's class_357 (SliderWidget): a value from 0 to 1 drawn as vanilla's
 * slider sprites; a click sets it from the mouse position and calls method_25344 (applyValue) and
 * method_25346 (updateMessage). */
package net.minecraft;

public abstract class class_357 extends class_339 {
    /** value */
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        this.field_22753 = value;
    }

    @Override
    protected void method_48579(class_332 g, int mouseX, int mouseY, float delta) {
        int x = method_46426(), y = method_46427();
        g.method_52706(class_1921::method_62277, class_2960.method_60656(method_25367() ? "widget/slider_highlighted"
                : "widget/slider"), x, y, method_25368(), method_25364());
        g.method_52706(class_1921::method_62277, class_2960.method_60656("widget/slider_handle"),
                x + (int) (field_22753 * (method_25368() - 8)), y, 8, method_25364());
        drawMessage(g, 0xFF000000);
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        double old = field_22753;
        field_22753 = Math.max(0, Math.min(1, (mouseX - (method_46426() + 4)) / (method_25368() - 8)));
        if (old != field_22753) method_25344();
        method_25346();
    }

    /** updateMessage */
    protected abstract void method_25346();

    /** applyValue */
    protected abstract void method_25344();
}
