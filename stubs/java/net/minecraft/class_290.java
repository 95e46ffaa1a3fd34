/* Stand-in for Minecraft 1.21.4's class_290 (VertexFormats): the two formats GpuGlass uses. */
package net.minecraft;

import java.util.List;

public class class_290 {
    /** Position. */
    public static final class_293 field_1592 = new class_293(List.of("Position"));
    /** Position, texture. */
    public static final class_293 field_1585 = new class_293(List.of("Position", "UV0"));
}
