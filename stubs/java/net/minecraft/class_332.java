/* Stand-in for Minecraft 1.21.4's class_332 (DrawContext): draws straight into the frame image
 * (standin.game.Frame.image) with Java2D. Coordinates are GUI units, taken through the pose stack
 * (class_4587) and then the window's GUI scale; fills, gradients, text in a plain font, textures and
 * GUI sprites (assets/<ns>/textures/gui/sprites/<path>.png) and a scissor stack. */
package net.minecraft;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Function;

import org.joml.Matrix4f;

import standin.game.Frame;

public class class_332 {
    private final class_310 client;
    private final class_4587 matrices = new class_4587();
    private final Graphics2D g;
    private final Deque<Shape> scissors = new ArrayDeque<>();

    public class_332(class_310 client) {
        this.client = client;
        this.g = Frame.image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
    }

    /** getScaledWindowWidth */
    public int method_51421() { return client.method_22683().method_4486(); }

    /** getScaledWindowHeight */
    public int method_51443() { return client.method_22683().method_4502(); }

    /** getMatrices */
    public class_4587 method_51448() { return matrices; }

    /** draw: flushes buffered geometry; everything here is painted at once, so nothing to do. */
    public void method_51452() {
    }

    /** The pose matrix followed by the GUI scale, as a Java2D transform. */
    private AffineTransform transform() {
        Matrix4f m = matrices.method_23760().method_23761();
        double s = client.method_22683().method_4495();
        AffineTransform t = AffineTransform.getScaleInstance(s, s);
        t.concatenate(new AffineTransform(m.m00(), m.m01(), m.m10(), m.m11(), m.m30(), m.m31()));
        return t;
    }

    private Graphics2D prepare() {
        g.setTransform(new AffineTransform());
        g.setClip(scissors.peek());
        g.setTransform(transform());
        g.setComposite(AlphaComposite.SrcOver);
        return g;
    }

    /** fill */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        Graphics2D g = prepare();
        g.setColor(new Color(color, true));
        g.fill(new Rectangle2D.Float(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1)));
    }

    /** fillGradient: top colour to bottom colour. */
    public void method_25296(int x1, int y1, int x2, int y2, int top, int bottom) {
        Graphics2D g = prepare();
        g.setPaint(new GradientPaint(0, y1, new Color(top, true), 0, y2, new Color(bottom, true)));
        g.fill(new Rectangle2D.Float(x1, y1, x2 - x1, y2 - y1));
    }

    /** enableScissor, in GUI units through the current pose. */
    public void method_44379(int x1, int y1, int x2, int y2) {
        Rectangle r = transform().createTransformedShape(new Rectangle(x1, y1, x2 - x1, y2 - y1)).getBounds();
        Shape outer = scissors.peek();
        scissors.push(outer == null ? r : r.intersection((Rectangle) outer));
    }

    /** disableScissor */
    public void method_44380() {
        scissors.pop();
    }

    // ─── text ──────────────────────────────────────────────────────────

    /** drawText(String) */
    public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        return text == null ? x : draw(font, text, x, y, color, shadow);
    }

    /** drawText(Text) */
    public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        return draw(font, text.getString(), x, y, color, shadow);
    }

    /** drawText(OrderedText) */
    public int method_51430(class_327 font, class_5481 text, int x, int y, int color, boolean shadow) {
        return draw(font, text.text.getString(), x, y, color, shadow);
    }

    /** drawTextWithShadow(Text) */
    public int method_27535(class_327 font, class_2561 text, int x, int y, int color) {
        return method_51439(font, text, x, y, color, true);
    }

    /** drawCenteredTextWithShadow(Text) */
    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
        method_51439(font, text, centerX - font.method_27525(text) / 2, y, color, true);
    }

    private int draw(class_327 font, String text, int x, int y, int color, boolean shadow) {
        // As vanilla: a colour without alpha is drawn opaque.
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        Graphics2D g = prepare();
        g.setFont(font.font);
        if (shadow) {
            g.setColor(new Color((color & 0xFF000000) | (color & 0xFCFCFC) >> 2, true));
            g.drawString(text, x + 1, y + 8);
        }
        g.setColor(new Color(color, true));
        g.drawString(text, x, y + 7);
        return x + font.method_1727(text) + (shadow ? 1 : 0);
    }

    // ─── textures ──────────────────────────────────────────────────────

    /** drawTexture: region (u, v, regionWidth x regionHeight) of a textureWidth x textureHeight texture
     *  stretched over (x, y, width x height). */
    public void method_25293(Function<class_2960, class_1921> layer, class_2960 texture, int x, int y, float u, float v,
            int width, int height, int regionWidth, int regionHeight, int textureWidth, int textureHeight, int color) {
        method_25295(layer, texture, x, x + width, y, y + height, u / textureWidth, (u + regionWidth) / textureWidth,
                v / textureHeight, (v + regionHeight) / textureHeight, color);
    }

    /** drawTexture: the region is as large as the area drawn. */
    public void method_25290(Function<class_2960, class_1921> layer, class_2960 texture, int x, int y, float u, float v,
            int width, int height, int textureWidth, int textureHeight) {
        method_25293(layer, texture, x, y, u, v, width, height, width, height, textureWidth, textureHeight, -1);
    }

    /** drawTexturedQuad: u and v are fractions of the texture. */
    private void method_25295(Function<class_2960, class_1921> layer, class_2960 texture, int x1, int x2, int y1, int y2,
            float u1, float u2, float v1, float v2, int color) {
        BufferedImage img = client.method_1531().image(texture);
        if (img == null || x2 <= x1 || y2 <= y1) return;
        Graphics2D g = prepare();
        if ((color >>> 24) != 0xFF) {
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (color >>> 24) / 255f));
        }
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, client.method_1531().bilinear(texture)
                ? RenderingHints.VALUE_INTERPOLATION_BILINEAR : RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
        int w = img.getWidth(), h = img.getHeight();
        g.drawImage(img, x1, y1, x2, y2, Math.round(u1 * w), Math.round(v1 * h), Math.round(u2 * w), Math.round(v2 * h), null);
    }

    /** The texture of a GUI sprite. */
    private static class_2960 spriteTexture(class_2960 sprite) {
        return class_2960.method_60655(sprite.method_12836(), "textures/gui/sprites/" + sprite.method_12832() + ".png");
    }

    /** drawGuiTexture */
    public void method_52706(Function<class_2960, class_1921> layer, class_2960 sprite, int x, int y, int width, int height) {
        method_25295(layer, spriteTexture(sprite), x, x + width, y, y + height, 0, 1, 0, 1, -1);
    }

    /** drawGuiTexture, tinted (only the alpha of the colour is used here) */
    public void method_52707(Function<class_2960, class_1921> layer, class_2960 sprite, int x, int y, int width, int height,
            int color) {
        method_25295(layer, spriteTexture(sprite), x, x + width, y, y + height, 0, 1, 0, 1, color);
    }

    /** drawGuiTexture: the part (u, v, width x height) of a textureWidth x textureHeight sprite. */
    public void method_52708(Function<class_2960, class_1921> layer, class_2960 sprite, int textureWidth, int textureHeight,
            int u, int v, int x, int y, int width, int height) {
        method_25295(layer, spriteTexture(sprite), x, x + width, y, y + height, (float) u / textureWidth,
                (float) (u + width) / textureWidth, (float) v / textureHeight, (float) (v + height) / textureHeight, -1);
    }

    // ─── tooltip ───────────────────────────────────────────────────────

    /** drawTooltip: the text in a tooltip box next to the mouse. */
    public void method_51438(class_327 font, class_2561 text, int x, int y) {
        int w = font.method_27525(text), h = 8;
        int tx = x + 12, ty = Math.max(4, y - 12);
        if (tx + w + 4 > method_51421()) tx = Math.max(4, x - 16 - w);
        if (ty + h + 3 > method_51443()) ty = method_51443() - h - 3;
        matrices.method_22903();
        class_8002.method_47946(this, tx, ty, w, h, 400, null);
        matrices.method_46416(0, 0, 400);
        method_51439(font, text, tx, ty, -1, true);
        matrices.method_22909();
    }
}
