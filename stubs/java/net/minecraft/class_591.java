/* Stand-in for Minecraft 1.21.4's class_591 (PlayerEntityModel): the player's model parts, head, body and arms as fields. */
package net.minecraft;

public class class_591 {
    public final class_630 root;
    /** Head. */
    public final class_630 field_3398;
    /** Body. */
    public final class_630 field_3391;
    /** Right arm. */
    public final class_630 field_3401;
    /** Left arm. */
    public final class_630 field_27433;

    /**
     * The slim flag is ignored in this stub.
     */
    public class_591(class_630 root, boolean slim) {
        this.root = root;
        field_3398 = root.method_32086("head");
        field_3391 = root.method_32086("body");
        field_3401 = root.method_32086("right_arm");
        field_27433 = root.method_32086("left_arm");
    }

    /** The player model's parts: vanilla's head, body, arms (3 wide when slim) and legs, on a 64x64 skin. */
    public static class_5609 method_32039(class_5605 dilation, boolean slim) {
        class_5609 data = new class_5609();
        class_5610 root = data.method_32111();
        float arm = slim ? 3 : 4;
        root.method_32117("head", class_5606.method_32108().method_32101(0, 0).method_32098(-4, -8, -4, 8, 8, 8, dilation),
                class_5603.method_32091(0, 0, 0, 0, 0, 0));
        root.method_32117("body", class_5606.method_32108().method_32101(16, 16).method_32098(-4, 0, -2, 8, 12, 4, dilation),
                class_5603.method_32091(0, 0, 0, 0, 0, 0));
        root.method_32117("right_arm", class_5606.method_32108().method_32101(40, 16).method_32098(-arm + 1, -2, -2, arm, 12, 4, dilation),
                class_5603.method_32091(-5, 2, 0, 0, 0, 0));
        root.method_32117("left_arm", class_5606.method_32108().method_32101(32, 48).method_32098(-1, -2, -2, arm, 12, 4, dilation),
                class_5603.method_32091(5, 2, 0, 0, 0, 0));
        root.method_32117("right_leg", class_5606.method_32108().method_32101(0, 16).method_32098(-2, 0, -2, 4, 12, 4, dilation),
                class_5603.method_32091(-1.9F, 12, 0, 0, 0, 0));
        root.method_32117("left_leg", class_5606.method_32108().method_32101(16, 48).method_32098(-2, 0, -2, 4, 12, 4, dilation),
                class_5603.method_32091(1.9F, 12, 0, 0, 0, 0));
        return data;
    }
}
