/* Stand-in for Minecraft 1.21.4's class_276 (Framebuffer): a GL framebuffer with a colour texture (and a depth
 * texture when asked), made with LWJGL in the current GL context. The window's own framebuffer, made with
 * class_276(width, height), is framebuffer 0 and makes no GL objects. */
package net.minecraft;

import java.nio.ByteBuffer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL30;

public class class_276 {
    /** Framebuffer, colour texture and depth texture ids. */
    public int field_1476, field_1475, field_1474;
    /** Texture width and height. */
    public int field_1482, field_1481;
    public final boolean useDepth;
    private final boolean window;

    protected class_276(boolean useDepth) {
        this.useDepth = useDepth;
        this.window = false;
    }

    /** The window's framebuffer. */
    public class_276(int width, int height) {
        this.useDepth = true;
        this.window = true;
        field_1482 = width;
        field_1481 = height;
    }

    /** Resize: (re)creates the textures and framebuffer at the new size. */
    public void method_1234(int width, int height) {
        field_1482 = width;
        field_1481 = height;
        if (window) return;
        if (field_1476 != 0) {
            GL30.glDeleteFramebuffers(field_1476);
            GL11.glDeleteTextures(field_1475);
            if (field_1474 != 0) GL11.glDeleteTextures(field_1474);
        }
        field_1475 = texture(GL11.GL_RGBA8, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE);
        field_1474 = useDepth ? texture(GL14.GL_DEPTH_COMPONENT24, GL11.GL_DEPTH_COMPONENT, GL11.GL_FLOAT) : 0;
        field_1476 = GL30.glGenFramebuffers();
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, field_1476);
        GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_COLOR_ATTACHMENT0, GL11.GL_TEXTURE_2D, field_1475, 0);
        if (useDepth)
            GL30.glFramebufferTexture2D(GL30.GL_FRAMEBUFFER, GL30.GL_DEPTH_ATTACHMENT, GL11.GL_TEXTURE_2D, field_1474, 0);
        int status = GL30.glCheckFramebufferStatus(GL30.GL_FRAMEBUFFER);
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, 0);
        if (status != GL30.GL_FRAMEBUFFER_COMPLETE) throw new RuntimeException("glCheckFramebufferStatus returned " + status);
    }

    private int texture(int internalFormat, int format, int type) {
        int id = GL11.glGenTextures();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, internalFormat, field_1482, field_1481, 0, format, type, (ByteBuffer) null);
        return id;
    }

    /** Texture filter of the colour texture. */
    public void method_58226(int filter) {
        if (window) return;
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, field_1475);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, filter);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, filter);
    }

    /** Binds it for drawing, with the viewport at its size when asked. */
    public void method_1235(boolean setViewport) {
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, field_1476);
        if (setViewport) GL11.glViewport(0, 0, field_1482, field_1481);
    }

    /** The colour texture. */
    public int method_30277() { return field_1475; }
}
