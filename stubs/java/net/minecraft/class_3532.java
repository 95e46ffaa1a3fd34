/* Stand-in for Minecraft 1.21.4's class_3532 (MathHelper). */
package net.minecraft;

public final class class_3532 {
    private class_3532() {}

    /** clamp */
    public static double method_15350(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    /** ceil */
    public static int method_15386(float value) {
        return (int) Math.ceil(value);
    }

    /** floor */
    public static int method_15375(double value) {
        return (int) Math.floor(value);
    }
}
