/* Stand-in for Minecraft 1.21.4's class_765 (LightmapTextureManager): each update (method_3313) reads the gamma
 * option's value and keeps what it got in a public field. */
package net.minecraft;

public class class_765 {
    /** The gamma value the last update got. */
    public double gamma;

    public void method_3313(float delta) {
        class_7172<Double> option = class_310.method_1551().field_1690.method_42473();
        gamma = option.method_41753();
    }
}
