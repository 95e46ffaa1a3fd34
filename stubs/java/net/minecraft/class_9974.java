/* Stand-in for Minecraft 1.21.4's class_9974 (VertexRendering): box outlines as line vertices. */
package net.minecraft;

import org.joml.Matrix4f;

public class class_9974 {
    /** The twelve edges of the box, two vertices each, in the colour given. */
    public static void method_62295(class_4587 matrices, class_4588 vertices, class_238 box, float r, float g, float b, float a) {
        Matrix4f pose = matrices.method_23760().method_23761();
        double[] xs = {box.minX, box.maxX}, ys = {box.minY, box.maxY}, zs = {box.minZ, box.maxZ};
        for (int i = 0; i < 8; i++) {
            for (int bit = 1; bit < 8; bit <<= 1) {
                int j = i | bit;
                if (j == i) continue;
                vertices.method_22918(pose, (float) xs[i & 1], (float) ys[i >> 1 & 1], (float) zs[i >> 2 & 1]).method_22915(r, g, b, a);
                vertices.method_22918(pose, (float) xs[j & 1], (float) ys[j >> 1 & 1], (float) zs[j >> 2 & 1]).method_22915(r, g, b, a);
            }
        }
    }
}
