/* Stand-in for Minecraft 1.21.4's class_5636 (CameraSubmersionType). */
package net.minecraft;

public enum class_5636 {
    /** Lava. */
    field_27885,
    /** Water. */
    field_27886,
    /** Powder snow. */
    field_27887,
    /** None. */
    field_27888
}
