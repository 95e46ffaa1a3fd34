/* Stand-in for Minecraft 1.21.4's class_287 (BufferBuilder): keeps the vertices it is given, {x, y, z, u, v} each. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_287 implements class_4588 {
    private final class_293.class_5596 drawMode;
    private final class_293 format;
    private final List<float[]> vertices = new ArrayList<>();

    public class_287(class_293.class_5596 drawMode, class_293 format) {
        this.drawMode = drawMode;
        this.format = format;
    }

    @Override
    public class_4588 method_22912(float x, float y, float z) {
        vertices.add(new float[]{x, y, z, 0, 0});
        return this;
    }

    @Override
    public class_4588 method_22913(float u, float v) {
        float[] last = vertices.get(vertices.size() - 1);
        last[3] = u;
        last[4] = v;
        return this;
    }

    /** Ends building. */
    public class_9801 method_60800() { return new class_9801(drawMode, format, vertices); }
}
