/* Stand-in for Minecraft 1.21.4's class_758 (BackgroundRenderer): method_3211 works out the fog for the camera's
 * surroundings, plainly: a short band in water, lava and powder snow, else up to the render distance. */
package net.minecraft;

import org.joml.Vector4f;

public class class_758 {
    public static class_9958 method_3211(class_4184 camera, class_4596 type, Vector4f color, float viewDistance,
                                         boolean thickFog, float tickDelta) {
        float start, end;
        class_6854 shape = class_6854.field_36350;
        switch (camera.method_19334()) {
            case field_27886 -> { start = -8.0F; end = 96.0F; }
            case field_27885 -> { start = 0.25F; end = 1.0F; }
            case field_27887 -> { start = 0.0F; end = 2.0F; }
            default -> {
                if (type == class_4596.field_20945) {
                    start = 0.0F;
                    end = viewDistance;
                } else {
                    float margin = Math.max(4.0F, Math.min(64.0F, viewDistance / 10.0F));
                    start = thickFog ? viewDistance * 0.05F : viewDistance - margin;
                    end = thickFog ? Math.min(viewDistance, 192.0F) * 0.5F : viewDistance;
                    shape = class_6854.field_36351;
                }
            }
        }
        return new class_9958(start, end, shape, color.x, color.y, color.z, color.w);
    }

    /** Stand-in for class_758.class_4596 (FogType). */
    public enum class_4596 {
        /** Sky fog. */
        field_20945,
        /** Terrain fog. */
        field_20946
    }
}
