/* Stand-in for Minecraft 1.21.4's class_5944 (ShaderProgram): links compiled shaders with LWJGL in the current GL
 * context (method_62896; a link error throws with GL's info log) and holds the uniforms its definition declares. */
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.lwjgl.opengl.GL20;

public class class_5944 {
    public final int handle;
    public final Map<String, class_284> uniforms = new LinkedHashMap<>();
    public List<class_10157.Sampler> samplers = List.of();

    private class_5944(int handle) { this.handle = handle; }

    public static class_5944 method_62896(class_10141 vertex, class_10141 fragment, class_293 format) {
        int program = GL20.glCreateProgram();
        GL20.glAttachShader(program, vertex.handle);
        GL20.glAttachShader(program, fragment.handle);
        for (int i = 0; i < format.attributes.size(); i++) GL20.glBindAttribLocation(program, i, format.attributes.get(i));
        GL20.glLinkProgram(program);
        if (GL20.glGetProgrami(program, GL20.GL_LINK_STATUS) == 0) {
            String log = GL20.glGetProgramInfoLog(program).trim();
            GL20.glDeleteProgram(program);
            throw new IllegalStateException("Error encountered when linking program containing VS " + vertex.id
                    + " and FS " + fragment.id + ". Log output: " + log);
        }
        return new class_5944(program);
    }

    /** Sets up the uniforms (with their default values) and samplers of the definition. */
    public void method_62900(List<class_10157.Uniform> uniforms, List<class_10157.Sampler> samplers) {
        for (class_10157.Uniform u : uniforms) {
            float[] values = new float[Math.max(u.count(), u.values().length)];
            System.arraycopy(u.values(), 0, values, 0, u.values().length);
            this.uniforms.put(u.name(), new class_284(u.name(), values));
        }
        this.samplers = samplers;
    }

    /** The uniform of that name, or null when the program has none. */
    public class_284 method_35785(String name) { return uniforms.get(name); }
}
