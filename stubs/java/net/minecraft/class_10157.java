/* Stand-in for Minecraft 1.21.4's class_10157 (ShaderProgramDefinition): vertex and fragment shader ids, samplers
 * and uniforms, decoded from a program's JSON by field_53949. The nested records have plain names. */
package net.minecraft;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.List;

public record class_10157(class_2960 comp_3116, class_2960 comp_3117, List<Sampler> comp_3118, List<Uniform> comp_3119) {
    /** Decodes {"vertex", "fragment", "samplers": [{"name"}], "uniforms": [{"name", "type", "count", "values"}]} from JSON. */
    public static final Codec<class_10157> field_53949 = new Codec<>() {
        @Override
        public <T> DataResult<class_10157> parse(DynamicOps<T> ops, T input) {
            try {
                JsonObject o = ((JsonElement) input).getAsJsonObject();
                List<Sampler> samplers = new ArrayList<>();
                if (o.has("samplers"))
                    for (JsonElement s : o.getAsJsonArray("samplers")) samplers.add(new Sampler(s.getAsJsonObject().get("name").getAsString()));
                List<Uniform> uniforms = new ArrayList<>();
                if (o.has("uniforms")) {
                    for (JsonElement e : o.getAsJsonArray("uniforms")) {
                        JsonObject u = e.getAsJsonObject();
                        JsonArray values = u.getAsJsonArray("values");
                        float[] v = new float[values.size()];
                        for (int i = 0; i < v.length; i++) v[i] = values.get(i).getAsFloat();
                        uniforms.add(new Uniform(u.get("name").getAsString(), u.get("type").getAsString(), u.get("count").getAsInt(), v));
                    }
                }
                return DataResult.success(new class_10157(id(o, "vertex"), id(o, "fragment"), samplers, uniforms));
            } catch (RuntimeException e) {
                return DataResult.error("Couldn't parse shader program definition: " + e);
            }
        }
    };

    private static class_2960 id(JsonObject o, String key) {
        String s = o.get(key).getAsString();
        int colon = s.indexOf(':');
        return colon < 0 ? class_2960.method_60656(s) : class_2960.method_60655(s.substring(0, colon), s.substring(colon + 1));
    }

    /** A sampler, by name. */
    public record Sampler(String name) {
    }

    /** A uniform: name, type, count, default values. */
    public record Uniform(String name, String type, int count, float[] values) {
    }
}
