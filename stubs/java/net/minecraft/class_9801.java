/* Stand-in for Minecraft 1.21.4's class_9801 (BuiltBuffer): the vertices a class_287 built, {x, y, z, u, v} each. */
package net.minecraft;

import java.util.List;

public class class_9801 {
    public final class_293.class_5596 drawMode;
    public final class_293 format;
    public final List<float[]> vertices;

    public class_9801(class_293.class_5596 drawMode, class_293 format, List<float[]> vertices) {
        this.drawMode = drawMode;
        this.format = format;
        this.vertices = vertices;
    }
}
