/* Stand-in for Minecraft 1.21.4's class_344 (TexturedButtonWidget): a button drawn as one of its
 * class_8666 sprites. */
package net.minecraft;

public class class_344 extends class_4185 {
    /** textures */
    protected final class_8666 field_45356;

    public class_344(int x, int y, int width, int height, class_8666 textures, class_4241 onPress, class_2561 message) {
        super(x, y, width, height, message, onPress);
        this.field_45356 = textures;
    }

    @Override
    protected void method_48579(class_332 g, int mouseX, int mouseY, float delta) {
        g.method_52706(class_1921::method_62277, field_45356.method_52729(field_22763, method_25367()),
                method_46426(), method_46427(), method_25368(), method_25364());
    }
}
