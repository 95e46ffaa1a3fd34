/* Stand-in for Minecraft 1.21.4's class_437 (Screen): title, size, client, font and child widgets;
 * render draws the background (panorama stand-in without a world, the in-game dim with one) and the
 * widgets; clicks go to the children; Esc closes when method_25422 allows; a tooltip set for a frame
 * is drawn by method_47413 through class_8002. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_364 {
    /** title */
    protected final class_2561 field_22785;
    /** client */
    protected class_310 field_22787;
    /** width */
    public int field_22789;
    /** height */
    public int field_22790;
    /** textRenderer */
    protected class_327 field_22793;
    private final List<class_364> children = new ArrayList<>();
    private class_2561 tooltip;

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** getTitle */
    public class_2561 method_25440() { return field_22785; }

    /** init(client, width, height) */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        method_25426();
    }

    /** init */
    protected void method_25426() {
    }

    /** children */
    public List<? extends class_364> method_25396() { return children; }

    /** addDrawableChild */
    protected <T extends class_339> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    /** render */
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        method_25420(g, mouseX, mouseY, delta);
        for (class_364 child : List.copyOf(children)) {
            if (child instanceof class_339 w) w.method_25394(g, mouseX, mouseY, delta);
        }
    }

    /** renderWithTooltip: render, then the tooltip set during this frame. */
    public void method_47413(class_332 g, int mouseX, int mouseY, float delta) {
        method_25394(g, mouseX, mouseY, delta);
        if (tooltip != null) g.method_51438(field_22793, tooltip, mouseX, mouseY);
        tooltip = null;
    }

    /** setTooltip (for the current frame) */
    public void method_47415(class_2561 tooltip) { this.tooltip = tooltip; }

    /** renderBackground */
    public void method_25420(class_332 g, int mouseX, int mouseY, float delta) {
        if (field_22787.field_1687 == null) method_57728(g, delta);
        else method_52752(g);
    }

    /** renderPanoramaBackground: no panorama art here, a plain sky-to-ground gradient. */
    protected void method_57728(class_332 g, float delta) {
        g.method_25296(0, 0, field_22789, field_22790, 0xFF6F8FB8, 0xFF3A4A3A);
    }

    /** renderInGameBackground */
    public void method_52752(class_332 g) {
        g.method_25296(0, 0, field_22789, field_22790, 0xC0101010, 0xD0101010);
    }

    /** tick */
    public void method_25393() {
    }

    /** close */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** shouldCloseOnEsc */
    public boolean method_25422() { return true; }

    /** shouldPause */
    public boolean method_25421() { return true; }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : List.copyOf(children)) {
            if (child.method_25402(mouseX, mouseY, button)) return true;
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        for (class_364 child : List.copyOf(children)) child.method_25406(mouseX, mouseY, button);
        return false;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == org.lwjgl.glfw.GLFW.GLFW_KEY_ESCAPE && method_25422()) {
            method_25419();
            return true;
        }
        return false;
    }
}
