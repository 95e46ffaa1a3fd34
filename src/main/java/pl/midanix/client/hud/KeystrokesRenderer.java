/*
 * Draws a keystrokes cluster of W, A, S and D tiles, with an optional mouse row showing clicks per
 * second and an optional space bar, all in one pushed transform scaled from the cluster's
 * top-left. Width is fixed and height grows with the showMouse and showSpace flags, and the layout
 * in draw() stacks those rows to match. Clicks per second come from static deques shared across
 * frames: trackClicks, run once per draw, records rising press edges and drops entries older than
 * one second. Each key delegates to tile() for its background and then centres a label that flips
 * to a dark color while pressed.
 */
package pl.midanix.client.hud;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_327;
import net.minecraft.class_332;

import pl.midanix.client.compat.Compat;
import pl.midanix.client.gui.Draw;

/**
 * Keystrokes layout, kept separate from {@link HudRenderer} so the panel
 * renderer stays thin.
 */
public final class KeystrokesRenderer {
    /**
     * K is the square key size; GAP separates tiles and rows.
     */
    private static final int K = 18, GAP = 2, MOUSE_H = 18, SPACE_H = 10;
    private static final int WIDTH = 3 * K + 2 * GAP; // 58

    // Timestamps of key presses for the CPS counters (mouse buttons only).
    private static final Deque<Long> LEFT = new ArrayDeque<>();
    private static final Deque<Long> RIGHT = new ArrayDeque<>();
    /**
     * Previous-frame button state, so a held button counts once, on the frame it goes down.
     */
    private static boolean leftWasDown, rightWasDown;

    private KeystrokesRenderer() {}

    public static int width(HudConfig.Module module) { return WIDTH; }

    public static int height(HudConfig.Module module) {
        // Two key rows and one gap, 38; mouse adds 20 and space adds 12, so both give 70.
        int h = K * 2 + GAP;
        if (module.showMouse) h += MOUSE_H + GAP;
        if (module.showSpace) h += SPACE_H + GAP;
        return h;
    }

    /** Track press edges + prune older than 1s -> CPS counts. */
    private static void trackClicks(class_310 client) {
        long now = System.currentTimeMillis();
        boolean left = client.field_1690.field_1886.method_1434();
        boolean right = client.field_1690.field_1904.method_1434();
        // Timestamps are appended only on a rising edge, which keeps each deque oldest-first for
        // the pruning below.
        if (left && !leftWasDown) LEFT.addLast(now);
        if (right && !rightWasDown) RIGHT.addLast(now);
        leftWasDown = left; rightWasDown = right;
        while (!LEFT.isEmpty() && now - LEFT.peekFirst() > 1000) LEFT.removeFirst();
        while (!RIGHT.isEmpty() && now - RIGHT.peekFirst() > 1000) RIGHT.removeFirst();
    }

    private static String label(class_304 key) {
        String s = key.method_16007().getString();
        // Names of three characters or fewer are upper-cased; longer ones keep only their first
        // three characters, case unchanged.
        return s.length() <= 3 ? s.toUpperCase() : s.substring(0, 3);
    }

    public static void draw(class_332 graphics, HudConfig.Module module, float x, float y, float alpha) {
        class_310 client = class_310.method_1551();
        class_327 font = client.field_1772;
        // Clicks are counted only while this module is being drawn, so they are not tracked while
        // it is hidden.
        trackClicks(client);

        class_315 options = client.field_1690;
        // Scale the whole cluster from its top-left.
        Compat.pushTransform(graphics, x, y, module.scaleF());
        try {
            // W centred above A S D.
            key(graphics, font, module, K + GAP,            0, K, K, label(options.field_1894), options.field_1894.method_1434(), alpha); // W
            key(graphics, font, module, 0,                  K + GAP, K, K, label(options.field_1913), options.field_1913.method_1434(), alpha); // A
            key(graphics, font, module, K + GAP,            K + GAP, K, K, label(options.field_1881), options.field_1881.method_1434(), alpha); // S
            key(graphics, font, module, (K + GAP) * 2,      K + GAP, K, K, label(options.field_1849), options.field_1849.method_1434(), alpha); // D

            // y where the optional rows begin, just under the A S D row.
            int row = K * 2 + GAP;
            if (module.showMouse) {
                // Left tile is 28 wide; the right one starts at 30 and takes the remaining 58 - 28
                // - 2 = 28.
                int lw = K + 10;
                key(graphics, font, module, 0,             row + GAP, lw, MOUSE_H, LEFT.isEmpty() ? "LPM" : LEFT.size() + " CPS", options.field_1886.method_1434(), alpha);
                key(graphics, font, module, lw + GAP,      row + GAP, WIDTH - lw - GAP, MOUSE_H, RIGHT.isEmpty() ? "PPM" : RIGHT.size() + " CPS", options.field_1904.method_1434(), alpha);
                row += MOUSE_H + GAP;
            }
            if (module.showSpace) {
                int spaceY = row + GAP;
                boolean space = options.field_1903.method_1434();
                // The bar line below runs from x 19 to 39, centred in the 58-wide cluster, and
                // turns dark when space is held.
                tile(graphics, module, 0, spaceY, WIDTH, SPACE_H, space, alpha);
                // center a thin space-bar line
                Draw.rect(graphics, 19, spaceY + SPACE_H / 2f - 0.5f, WIDTH - 19, spaceY + SPACE_H / 2f + 0.5f, Draw.rgba(space ? 0x18181B : module.textColor, 0.9f * alpha));
            }
        } finally {
            Compat.pop(graphics);
        }
    }

    private static void key(class_332 graphics, class_327 font, HudConfig.Module module, int x, int y, int width, int height, String label, boolean pressed, float alpha) {
        tile(graphics, module, x, y, width, height, pressed, alpha);
        // Pressed tiles fill with the accent color, so the label turns dark and drops its shadow.
        int fg = pressed ? 0x18181B : module.textColor;
        // Labels are trimmed to the tile width minus 2; with height 18 the top is (18 - 8) / 2 +
        // 0.5 = 5.5.
        Draw.centered(graphics, font, Draw.fit(font, label, width - 2), x + width / 2f, y + (height - 8) / 2f + 0.5f, Draw.rgba(fg, alpha), module.shadow && !pressed);
    }

    /** A glass tile: subtle fill + glow when pressed, hairline top highlight. */
    private static void tile(class_332 graphics, HudConfig.Module module, int x, int y, int width, int height, boolean pressed, float alpha) {
        int radius = 4;
        if (pressed) {
            Draw.roundRect(graphics, x, y, width, height, radius, Draw.rgba(module.accentColor, 0.85f * alpha));
            Draw.glow(graphics, x, y, width, height, radius, Draw.rgba(module.accentColor, 0.35f * alpha), 2);
        } else {
            // An unpressed tile with no background returns before the border and highlight, so
            // only its label appears.
            if (!module.background) return; // bare letters only
            Draw.roundRect(graphics, x, y, width, height, radius, Draw.rgba(0x0B0B12, module.opacity / 100f * alpha));
            Draw.roundRect(graphics, x + 1, y + 1, width - 2, height - 2, radius - 1, Draw.rgba(0xFFFFFF, 0.05f * alpha));
        }
        // Border and top highlight are brighter when pressed and are drawn for every tile that
        // gets this far.
        Draw.roundBorder(graphics, x, y, width, height, radius, Draw.rgba(0xFFFFFF, (pressed ? 0.35f : 0.14f) * alpha));
        Draw.rect(graphics, x + radius, y, x + width - radius, y + 1, Draw.rgba(0xFFFFFF, (pressed ? 0.6f : 0.4f) * alpha));
    }
}
