/* Stand-in for Minecraft 1.21.4's class_1041 (Window): the GLFW window's handle and sizes and the
 * GUI scale (vanilla's automatic one: the largest that leaves at least 320x240 GUI units). */
package net.minecraft;

import org.lwjgl.glfw.GLFW;

public class class_1041 {
    private final long handle;
    private int width;
    private int height;
    private int scale = 1;
    private boolean fullscreen;
    private int windowedX, windowedY, windowedW, windowedH;

    public class_1041(long handle, int width, int height) {
        this.handle = handle;
        onResized(width, height);
    }

    /** The window was resized (framebuffer size in pixels). */
    public void onResized(int width, int height) {
        this.width = Math.max(1, width);
        this.height = Math.max(1, height);
        scale = 1;
        while (this.width / (scale + 1) >= 320 && this.height / (scale + 1) >= 240) scale++;
    }

    /** getHandle */
    public long method_4490() { return handle; }

    /** getWidth */
    public int method_4480() { return width; }

    /** getHeight */
    public int method_4507() { return height; }

    /** getFramebufferWidth */
    public int method_4489() { return width; }

    /** getFramebufferHeight */
    public int method_4506() { return height; }

    /** getScaledWidth */
    public int method_4486() { return (int) Math.ceil((double) width / scale); }

    /** getScaledHeight */
    public int method_4502() { return (int) Math.ceil((double) height / scale); }

    /** getScaleFactor */
    public double method_4495() { return scale; }

    /** isFullscreen */
    public boolean method_4498() { return fullscreen; }

    /** toggleFullscreen: onto the primary monitor and back. */
    public void method_4500() {
        fullscreen = !fullscreen;
        long monitor = GLFW.glfwGetPrimaryMonitor();
        if (fullscreen && monitor != 0) {
            int[] x = new int[1], y = new int[1], w = new int[1], h = new int[1];
            GLFW.glfwGetWindowPos(handle, x, y);
            GLFW.glfwGetWindowSize(handle, w, h);
            windowedX = x[0]; windowedY = y[0]; windowedW = w[0]; windowedH = h[0];
            var mode = GLFW.glfwGetVideoMode(monitor);
            GLFW.glfwSetWindowMonitor(handle, monitor, 0, 0, mode.width(), mode.height(), mode.refreshRate());
        } else if (monitor != 0) {
            GLFW.glfwSetWindowMonitor(handle, 0, windowedX, windowedY, windowedW, windowedH, GLFW.GLFW_DONT_CARE);
        }
    }
}
