/* Stand-in for Minecraft 1.21.4's class_6854 (FogShape). */
package net.minecraft;

public enum class_6854 {
    /** Sphere. */
    field_36350,
    /** Cylinder. */
    field_36351
}
