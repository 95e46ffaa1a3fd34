/* Stand-in for Minecraft 1.21.4's class_3883 (FeatureRendererContext): gives feature layers the renderer's model. */
package net.minecraft;

public interface class_3883<S, M> {
    M method_4038();
}
