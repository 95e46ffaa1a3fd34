/* Stand-in for Minecraft 1.21.4's class_3417 (SoundEvents): sounds are only their ids here. */
package net.minecraft;

public final class class_3417 {
    /** UI_BUTTON_CLICK */
    public static final class_2960 field_15015 = class_2960.method_60656("ui.button.click");

    private class_3417() {}
}
