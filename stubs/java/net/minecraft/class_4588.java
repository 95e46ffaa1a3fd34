/* Stand-in for Minecraft 1.21.4's class_4588 (VertexConsumer): takes vertices, their texture coordinates and colours. */
package net.minecraft;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface class_4588 {
    /** A vertex at x, y, z. */
    class_4588 method_22912(float x, float y, float z);

    /** Texture coordinates of the last vertex. */
    class_4588 method_22913(float u, float v);

    /** ARGB colour of the last vertex. */
    default class_4588 method_39415(int argb) { return this; }

    /** RGBA colour of the last vertex. */
    default class_4588 method_22915(float r, float g, float b, float a) {
        return method_39415((int) (a * 255) << 24 | (int) (r * 255) << 16 | (int) (g * 255) << 8 | (int) (b * 255));
    }

    /** A vertex at x, y, z transformed by the matrix. */
    default class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        Vector3f v = matrix.transformPosition(x, y, z, new Vector3f());
        return method_22912(v.x, v.y, v.z);
    }
}
