/* Stand-in for Mojang's blaze3d RenderSystem: GL state calls go to LWJGL; the current shader program and
 * shader textures are kept for the buffer renderer (class_286). */
package com.mojang.blaze3d.systems;

import net.minecraft.class_5944;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;

public class RenderSystem {
    private static class_5944 shader;
    private static final int[] shaderTextures = new int[12];

    public static void disableBlend() { GL11.glDisable(GL11.GL_BLEND); }

    public static void enableBlend() { GL11.glEnable(GL11.GL_BLEND); }

    public static void defaultBlendFunc() {
        GL14.glBlendFuncSeparate(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
    }

    public static void disableDepthTest() { GL11.glDisable(GL11.GL_DEPTH_TEST); }

    public static void enableDepthTest() { GL11.glEnable(GL11.GL_DEPTH_TEST); }

    public static void depthMask(boolean mask) { GL11.glDepthMask(mask); }

    public static void setShader(class_5944 program) { shader = program; }

    public static class_5944 getShader() { return shader; }

    public static void setShaderTexture(int unit, int texture) { shaderTextures[unit] = texture; }
}
