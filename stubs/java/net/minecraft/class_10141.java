/* Stand-in for Minecraft 1.21.4's class_10141 (CompiledShader): a GLSL shader compiled with LWJGL in the current
 * GL context (method_62882); a compile error throws with GL's info log. */
package net.minecraft;

import org.lwjgl.opengl.GL20;

public class class_10141 {
    public final class_2960 id;
    public final int handle;

    private class_10141(class_2960 id, int handle) {
        this.id = id;
        this.handle = handle;
    }

    public static class_10141 method_62882(class_2960 id, class_282 type, String source) {
        int shader = GL20.glCreateShader(type == class_282.field_1530 ? GL20.GL_VERTEX_SHADER : GL20.GL_FRAGMENT_SHADER);
        GL20.glShaderSource(shader, source);
        GL20.glCompileShader(shader);
        if (GL20.glGetShaderi(shader, GL20.GL_COMPILE_STATUS) == 0) {
            String log = GL20.glGetShaderInfoLog(shader).trim();
            GL20.glDeleteShader(shader);
            throw new IllegalStateException("Couldn't compile " + (type == class_282.field_1530 ? "vertex" : "fragment")
                    + " shader (" + id + ") : " + log);
        }
        return new class_10141(id, shader);
    }

    /** Stand-in for class_10141.class_282 (ShaderType). */
    public enum class_282 {
        /** Vertex. */
        field_1530,
        /** Fragment. */
        field_1531
    }
}
