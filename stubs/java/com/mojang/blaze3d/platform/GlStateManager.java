/* Stand-in for Mojang's blaze3d GlStateManager: the GL calls GpuGlass makes, passed straight to LWJGL. */
package com.mojang.blaze3d.platform;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

public class GlStateManager {
    /**
     * Calls GL each time; Minecraft caches scissor state, skipping redundant calls.
     */
    public static void _disableScissorTest() { GL11.glDisable(GL11.GL_SCISSOR_TEST); }

    public static void _enableScissorTest() { GL11.glEnable(GL11.GL_SCISSOR_TEST); }

    public static void _glBindFramebuffer(int target, int framebuffer) { GL30.glBindFramebuffer(target, framebuffer); }

    public static void _glBlitFrameBuffer(int srcX0, int srcY0, int srcX1, int srcY1, int dstX0, int dstY0,
                                          int dstX1, int dstY1, int mask, int filter) {
        GL30.glBlitFramebuffer(srcX0, srcY0, srcX1, srcY1, dstX0, dstY0, dstX1, dstY1, mask, filter);
    }
}
