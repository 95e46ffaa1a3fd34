/* Stand-in for Minecraft 1.21.4's class_6367 (SimpleFramebuffer): a class_276 of a given size. */
package net.minecraft;

public class class_6367 extends class_276 {
    public class_6367(int width, int height, boolean useDepth) {
        super(useDepth);
        method_1234(width, height);
    }
}
