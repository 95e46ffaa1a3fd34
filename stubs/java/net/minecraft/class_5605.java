/* Stand-in for Minecraft 1.21.4's class_5605 (Dilation): how far a cuboid is grown on every side. */
package net.minecraft;

public class class_5605 {
    public final float radius;

    public class_5605(float radius) { this.radius = radius; }
}
