/* Stand-in for Minecraft 1.21.4's class_1921 (RenderLayer): a layer is its name and texture; equal layers are equal. */
package net.minecraft;

import java.util.Objects;

public final class class_1921 {
    public final String name;
    public final class_2960 texture;

    private class_1921(String name, class_2960 texture) {
        this.name = name;
        this.texture = texture;
    }

    /** GUI textured. */
    public static class_1921 method_62277(class_2960 texture) { return new class_1921("gui_textured", texture); }

    /** Eyes (glowing, full bright). */
    public static class_1921 method_42600(class_2960 texture) { return new class_1921("eyes", texture); }

    /** Entity translucent. */
    public static class_1921 method_23580(class_2960 texture) { return new class_1921("entity_translucent", texture); }

    /** Entity cutout, no culling. */
    public static class_1921 method_23578(class_2960 texture) { return new class_1921("entity_cutout_no_cull", texture); }

    /** Entity solid. */
    public static class_1921 method_23572(class_2960 texture) { return new class_1921("entity_solid", texture); }

    /** Lines. */
    public static class_1921 method_23594() { return new class_1921("lines", null); }

    @Override public boolean equals(Object o) {
        return o instanceof class_1921 l && name.equals(l.name) && Objects.equals(texture, l.texture);
    }

    @Override public int hashCode() { return Objects.hash(name, texture); }

    @Override public String toString() { return texture == null ? name : name + "(" + texture + ")"; }
}
