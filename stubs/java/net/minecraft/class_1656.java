/* Stand-in for Minecraft 1.21.4's class_1656 (PlayerAbilities): may fly, is flying. */
package net.minecraft;

public class class_1656 {
    /** Allowed to fly. */
    public boolean field_7478;
    /** Flying. */
    public boolean field_7479;
}
