/* Stand-in for Minecraft 1.21.4's class_293 (VertexFormat): the names of its vertex attributes, in order. */
package net.minecraft;

import java.util.List;

public class class_293 {
    public final List<String> attributes;

    public class_293(List<String> attributes) { this.attributes = attributes; }

    /** Stand-in for class_293.class_5596 (VertexFormat.DrawMode). */
    public enum class_5596 {
        /** Quads. */
        field_27382
    }
}
