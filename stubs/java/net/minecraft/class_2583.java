/* Stand-in for Minecraft 1.21.4's class_2583 (Style): only the font it names. */
package net.minecraft;

public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null);
    /** The font, null for the default one. */
    public final class_2960 font;

    private class_2583(class_2960 font) { this.font = font; }

    /** withFont */
    public class_2583 method_27704(class_2960 font) { return new class_2583(font); }
}
