/* Stand-in for Minecraft 1.21.4's class_630 (ModelPart): pivot, rotation and scale fields, cuboids and children.
 * Rendering sends each cuboid's eight corners, transformed, to the vertex consumer. */
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public final class class_630 {
    /** Pivot x, y, z. */
    public float field_3657, field_3656, field_3655;
    /** Pitch, yaw, roll (radians). */
    public float field_3654, field_3675, field_3674;
    /** Scale x, y, z. */
    public float field_37938 = 1.0F, field_37939 = 1.0F, field_37940 = 1.0F;
    public boolean visible = true;
    private final List<float[]> cuboids;
    private final Map<String, class_630> children;

    public class_630(List<float[]> cuboids, Map<String, class_630> children) {
        this.cuboids = cuboids;
        this.children = children;
    }

    public class_630 method_32086(String name) {
        class_630 child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    /** Applies this part's pivot, rotation and scale to the matrices. */
    public void method_22703(class_4587 matrices) {
        matrices.method_46416(field_3657 / 16.0F, field_3656 / 16.0F, field_3655 / 16.0F);
        if (field_3654 != 0.0F || field_3675 != 0.0F || field_3674 != 0.0F)
            matrices.method_22907(new Quaternionf().rotationZYX(field_3674, field_3675, field_3654));
        if (field_37938 != 1.0F || field_37939 != 1.0F || field_37940 != 1.0F)
            matrices.method_22905(field_37938, field_37939, field_37940);
    }

    public void method_22698(class_4587 matrices, class_4588 vertices, int light, int overlay) {
        method_22699(matrices, vertices, light, overlay, -1);
    }

    public void method_22699(class_4587 matrices, class_4588 vertices, int light, int overlay, int color) {
        if (!visible) return;
        matrices.method_22903();
        method_22703(matrices);
        Matrix4f pose = matrices.method_23760().method_23761();
        // Each cuboid gives only its eight corners here, all with the texture offset as UV and
        // with light and overlay ignored, whereas vanilla sends four vertices for each of six
        // faces, with per-face UVs, normals, light and overlay.
        for (float[] c : cuboids) {
            float g = c[8];
            for (int i = 0; i < 8; i++) {
                float x = (i & 1) == 0 ? c[2] - g : c[2] + c[5] + g;
                float y = (i & 2) == 0 ? c[3] - g : c[3] + c[6] + g;
                float z = (i & 4) == 0 ? c[4] - g : c[4] + c[7] + g;
                vertices.method_22918(pose, x / 16.0F, y / 16.0F, z / 16.0F).method_22913(c[0], c[1]).method_39415(color);
            }
        }
        for (class_630 child : children.values()) child.method_22699(matrices, vertices, light, overlay, color);
        matrices.method_22909();
    }
}
