/* Stand-in for Minecraft 1.21.4's class_7833 (RotationAxis): a rotation about one axis. */
package net.minecraft;

import org.joml.Quaternionf;

@FunctionalInterface
public interface class_7833 {
    /** Positive Z. */
    class_7833 field_40718 = rad -> new Quaternionf().rotationZ(rad);

    Quaternionf rotation(float rad);
}
