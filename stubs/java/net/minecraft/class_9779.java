/* Stand-in for Minecraft 1.21.4's class_9779 (RenderTickCounter): the fraction of a tick since the
 * last one. */
package net.minecraft;

public interface class_9779 {
    /** getTickDelta */
    float method_60637(boolean ignoreFreeze);
}
