/* Stand-in for Minecraft 1.21.4's class_286 (BufferRenderer): draws a built buffer with the current shader program.
 * Nothing goes to GL; a POSITION_TEXTURE quad drawn with a program that has Tint, RimColor, Radius and Alpha (the
 * glass) is painted into the frame image (standin.game.Frame.image) as a rounded rect: Tint fill, RimColor rim.
 * Its vertices are in GUI units (through the pose), its texture coordinates relative to the rect. */
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import standin.game.Frame;

public class class_286 {
    public static void method_43433(class_9801 buffer) {
        class_5944 program = RenderSystem.getShader();
        if (program == null || buffer.format != class_290.field_1585 || buffer.vertices.size() < 4) return;
        class_284 tint = program.method_35785("Tint"), rim = program.method_35785("RimColor"),
                radius = program.method_35785("Radius"), alpha = program.method_35785("Alpha");
        if (tint == null || rim == null || radius == null || alpha == null) return;
        float[] a = buffer.vertices.get(0), c = buffer.vertices.get(2);
        // GUI units per texture unit along x and y; texture coordinate 0 is the rect's edge.
        float sx = (c[0] - a[0]) / (c[3] - a[3]), sy = (c[1] - a[1]) / (c[4] - a[4]);
        float x0 = a[0] - a[3] * sx, y0 = a[1] - a[4] * sy;
        float x1 = x0 + (c[3] + a[3]) * sx, y1 = y0 + (c[4] + a[4]) * sy;
        float scale = (float) class_310.method_1551().method_22683().method_4495();
        float r = radius.values[0] * Math.abs(sx) * scale;
        RoundRectangle2D.Float shape = new RoundRectangle2D.Float(Math.min(x0, x1) * scale, Math.min(y0, y1) * scale,
                Math.abs(x1 - x0) * scale, Math.abs(y1 - y0) * scale, 2 * r, 2 * r);
        Graphics2D g = Frame.image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(color(tint.values, alpha.values[0]));
        g.fill(shape);
        g.setColor(color(rim.values, alpha.values[0]));
        g.setStroke(new BasicStroke(Math.max(1.0F, scale)));
        g.draw(shape);
        g.dispose();
    }

    private static Color color(float[] rgba, float alpha) {
        return new Color(clamp(rgba[0]), clamp(rgba[1]), clamp(rgba[2]), clamp(rgba[3] * alpha));
    }

    private static float clamp(float v) { return Math.max(0.0F, Math.min(1.0F, v)); }
}
