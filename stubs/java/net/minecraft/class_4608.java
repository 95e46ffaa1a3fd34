/* Stand-in for Minecraft 1.21.4's class_4608 (OverlayTexture): the packed overlay coordinates for "no overlay". */
package net.minecraft;

public class class_4608 {
    /** No hurt tint, no white flash (u 0, v 10, packed). */
    public static final int field_21444 = 10 << 16;
}
