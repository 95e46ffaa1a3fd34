/* Stand-in for Minecraft 1.21.4's class_284 (GlUniform): a shader uniform's name and the float values last set. */
package net.minecraft;

public class class_284 {
    public final String name;
    public final float[] values;

    public class_284(String name, float[] values) {
        this.name = name;
        this.values = values;
    }

    public void method_1251(float a) { values[0] = a; }

    public void method_1255(float a, float b) {
        values[0] = a;
        values[1] = b;
    }

    public void method_1254(float a, float b, float c, float d) {
        values[0] = a;
        values[1] = b;
        values[2] = c;
        values[3] = d;
    }
}
