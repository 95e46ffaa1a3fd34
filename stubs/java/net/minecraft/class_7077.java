/* Stand-in for Minecraft 1.21.4's class_7077 (PressableTextWidget): a button that is only its text. */
package net.minecraft;

public class class_7077 extends class_4185 {
    public class_7077(int x, int y, int width, int height, class_2561 message, class_4241 onPress, class_327 font) {
        super(x, y, width, height, message, onPress);
    }

    @Override
    protected void method_48579(class_332 g, int mouseX, int mouseY, float delta) {
        g.method_51439(class_310.method_1551().field_1772, method_25369(), method_46426(), method_46427(),
                method_25367() ? 0xFFFFFF55 : 0xFFFFFFFF, true);
    }
}
