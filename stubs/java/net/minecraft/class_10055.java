/* Stand-in for Minecraft 1.21.4's class_10055 (PlayerEntityRenderState): what a frame draws of a player, as plain fields.
 * Fields the code names by intermediary name keep it; the others the stand-in needs have plain names. */
package net.minecraft;

public class class_10055 {
    /** Position x, y, z. */
    public double field_53325, field_53326, field_53327;
    /** Age in ticks, with the partial tick. */
    public float field_53328;
    /** Invisible. */
    public boolean field_53333;
    /** Body yaw (degrees). */
    public float field_53446;
    /** Limb swing speed. */
    public float field_53451;
    /** Skin textures. */
    public class_8685 field_53520;
    /** The cape part is shown (the skin customisation setting; always on here). */
    public boolean field_53532;
    /** Head yaw relative to the body, and pitch (degrees). */
    public float headYaw, pitch;
}
