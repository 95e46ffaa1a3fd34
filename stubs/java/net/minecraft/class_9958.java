/* Stand-in for Minecraft 1.21.4's class_9958 (Fog): start, end, shape and colour. */
package net.minecraft;

public record class_9958(float comp_3009, float comp_3010, class_6854 comp_3011, float comp_3012, float comp_3013,
                         float comp_3014, float comp_3015) {
    /** No fog. */
    public static final class_9958 field_53065 = new class_9958(Float.MAX_VALUE, Float.MAX_VALUE, class_6854.field_36350, 0, 0, 0, 0);
}
