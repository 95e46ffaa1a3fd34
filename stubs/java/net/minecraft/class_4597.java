/* Stand-in for Minecraft 1.21.4's class_4597 (VertexConsumerProvider): hands out a vertex consumer per render layer. */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public interface class_4597 {
    class_4588 getBuffer(class_1921 layer);

    /**
     * Stand-in for class_4597.class_4598 (VertexConsumerProvider.Immediate). Nothing is drawn: it records the
     * layers it was asked for, in order, with how many vertices each got and the last vertex colour (ARGB).
     */
    class class_4598 implements class_4597 {
        public final Map<class_1921, int[]> layers = new LinkedHashMap<>();

        @Override
        public class_4588 getBuffer(class_1921 layer) {
            int[] rec = layers.computeIfAbsent(layer, l -> new int[]{0, -1});
            return new class_4588() {
                @Override public class_4588 method_22912(float x, float y, float z) { rec[0]++; return this; }

                @Override public class_4588 method_22913(float u, float v) { return this; }

                @Override public class_4588 method_39415(int argb) { rec[1] = argb; return this; }
            };
        }
    }
}
