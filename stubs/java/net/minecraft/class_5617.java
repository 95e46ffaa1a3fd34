/* Stand-in for Minecraft 1.21.4's class_5617 (EntityRendererFactory). */
package net.minecraft;

public interface class_5617 {
    /** Stand-in for class_5617.class_5618 (EntityRendererFactory.Context): what renderers are built with; nothing is needed here. */
    class class_5618 {
    }
}
