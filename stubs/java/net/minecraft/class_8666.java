/* Stand-in for Minecraft 1.21.4's class_8666 (ButtonTextures): the sprites of a textured button. */
package net.minecraft;

public record class_8666(class_2960 comp_1604, class_2960 comp_1605, class_2960 comp_1606, class_2960 comp_1607) {
    /** get(enabled, focused) */
    public class_2960 method_52729(boolean enabled, boolean focused) {
        return enabled ? (focused ? comp_1606 : comp_1604) : (focused ? comp_1607 : comp_1605);
    }
}
