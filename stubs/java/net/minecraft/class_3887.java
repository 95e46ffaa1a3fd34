/* Stand-in for Minecraft 1.21.4's class_3887 (FeatureRenderer): one layer drawn over an entity's model. */
package net.minecraft;

public abstract class class_3887<S, M> {
    private final class_3883<S, M> context;

    public class_3887(class_3883<S, M> context) {
        this.context = context;
    }

    /** The renderer's model. */
    public M method_17165() { return context.method_4038(); }

    public abstract void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light, S state,
                                     float limbAngle, float limbDistance);
}
