/*
 * Draws every enabled HUD module in configuration order, each at a screen-fraction position
 * clamped to the screen and then pushed clear of modules already placed. Keystrokes and
 * coordinates modules go to their own renderers for width, height and drawing, and every other
 * module is a one-line readout built by text(). The boxes list lives only for one renderHud call
 * and gives earlier modules priority, so later ones move. draw() tries two glass backends before
 * falling back to the local pill. It then writes the prefix, value and suffix at growing x offsets
 * inside a pushed transform.
 */
package pl.midanix.client.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_634;
import net.minecraft.class_640;

import pl.midanix.client.NexaClient;
import pl.midanix.client.compat.Compat;
import pl.midanix.client.compat.GpuGlass;
import pl.midanix.client.gui.Draw;
import pl.midanix.client.gui.NexaHudEditorScreen;
import pl.midanix.client.gui.ReGlassBridge;

/**
 * Renders the enabled HUD modules with the active theme, hosted inside an
 * adaptive pill.
 * When several live readouts overlap, later modules are nudged below earlier
 * ones to keep them all readable.
 */
public final class HudRenderer {
    /**
     * Ping thresholds in text() pick among these; they hold only RGB, and Draw.rgba adds alpha
     * when drawing.
     */
    public static final int GREEN  = 0x4ADE80;
    public static final int YELLOW = 0xFACC15;
    public static final int RED    = 0xF87171;

    /**
     * Horizontal padding counted on both sides, so a readout is its text width plus 12; HEIGHT is
     * the unscaled readout height.
     */
    private static final int PAD_X = 6;
    private static final int HEIGHT = 15;

    private HudRenderer() {}

    public static void renderHud(class_332 graphics) {
        class_310 client = class_310.method_1551();
        // Auto-hide with F1 (isHideGui), and never compete with the live HUD
        // editor preview.
        if (client.field_1690.field_1842 || client.field_1755 instanceof NexaHudEditorScreen) return;

        // Configuration is polled before all() is read, so this frame sees the latest module list
        // and fields.
        HudConfig.poll();
        int screenWidth = graphics.method_51421();
        int screenHeight = graphics.method_51443();

        // Screen rectangles already placed this frame, as {x, y, width, height}, in config order.
        List<float[]> boxes = new ArrayList<>();
        for (HudConfig.Module module : HudConfig.all()) {
            if (module.enabled) {
                // The adjusted rect, not the configured position, is both recorded and drawn, so
                // later modules avoid where this one really ends up; alpha 1 draws at full
                // alpha.
                float[] rect = avoidOverlap(bounds(module, screenWidth, screenHeight), boxes, screenHeight);
                boxes.add(rect);
                draw(graphics, module, rect[0], rect[1], 1f);
            }
        }
    }

    /**
     * If the rect overlaps any accepted box, push it below that box; if it
     * runs off the bottom, try above. At most eight passes are made.
     */
    static float[] avoidOverlap(float[] rect, List<float[]> boxes, int screenHeight) {
        // Only y ever changes; x, width and height pass through unchanged.
        float x = rect[0], y = rect[1], width = rect[2], height = rect[3];
        boolean up = false;
        for (int pass = 0; pass < 8; pass++) {
            float[] hit = null;
            for (float[] other : boxes) {
                // Strict comparisons, so boxes that only touch at an edge do not count as
                // overlapping.
                if (x < other[0] + other[2] && x + width > other[0]
                        && y < other[1] + other[3] && y + height > other[1]) {
                    hit = other;
                    break;
                }
            }
            if (hit == null) break;
            // Moves below the hit box with a 2px gap, then loops to check the new spot against
            // every box again.
            y = hit[1] + hit[3] + 2;
            // Example: hit at y 5, height 15, own height 15, screen 30: below gives 22, and 37
            // exceeds 30, so y becomes max(0, 5 - 15 - 2) = 0; that spot is checked again, and
            // from then on every hit moves it further up.
            if (up || y + height > screenHeight) {
                // No room below — put it above this one (or at the very top).
                y = Math.max(0, hit[1] - height - 2);
                up = true;
            }
        }
        return new float[]{ x, y, width, height };
    }

    /** Live value of a readout in the module's chosen format. */
    public static Text text(HudConfig.Module module) {
        class_310 client = class_310.method_1551();
        // The FPS readout always uses the accent color; any id other than this one is treated as
        // the ping readout.
        if (HudConfig.FPS.equals(module.id)) {
            String fps = String.valueOf(client.method_47599());
            return switch (module.format) {
                case "brackets" -> new Text("[", fps, " FPS]", module.accentColor);
                case "compact"  -> new Text("", fps, " fps", module.accentColor);
                default         -> new Text("FPS: ", fps, "", module.accentColor);
            };
        }

        // -1 means no ping was found, and it stays so when the handler, player or list entry is
        // null.
        int ping = -1;
        boolean singleplayerLevel = client.method_1496();
        class_634 handler = client.method_1562();
        if (!singleplayerLevel && handler != null && client.field_1724 != null) {
            class_640 entry = handler.method_2871(client.field_1724.method_5667());
            if (entry != null) ping = entry.method_2959();
        }

        int color = GREEN;
        String value = "0";
        String unit = " ms";
        // Singleplayer always shows 0 with an SP tag, whatever the list entry holds.
        if (singleplayerLevel) {
            value = "0";
            unit = " ms · SP";
        } else if (ping < 0) {
            value = "--";
            color = 0xA1A1AA;
        } else {
            value = String.valueOf(ping);
            // 49 is green, 50 through 120 yellow, 121 and above red.
            color = ping < 50 ? GREEN : ping <= 120 ? YELLOW : RED;
        }
        // Fixed mode overrides every case, including the grey shown for a missing ping.
        if ("fixed".equals(module.colorMode)) color = module.accentColor;

        return switch (module.format) {
            case "brackets" -> new Text("[", value, unit + "]", color);
            case "compact"  -> new Text("", value, unit, color);
            default         -> new Text("Ping: ", value, unit, color);
        };
    }

    public static int width(HudConfig.Module module) {
        if (HudConfig.KEYS.equals(module.id)) return KeystrokesRenderer.width(module);
        if (HudConfig.COORDS.equals(module.id)) return CoordsRenderer.width(module);
        // Measured on full(), which is exactly the prefix, value and suffix that draw() lays end
        // to end, so box and text match.
        return class_310.method_1551().field_1772.method_1727(text(module).full()) + PAD_X * 2;
    }

    public static int height(HudConfig.Module module) {
        if (HudConfig.COORDS.equals(module.id)) return CoordsRenderer.height(module);
        if (HudConfig.KEYS.equals(module.id)) return KeystrokesRenderer.height(module);
        return HEIGHT;
    }

    public static float[] bounds(HudConfig.Module module, int screenWidth, int screenHeight) {
        float scale = module.scaleF();
        float width = width(module) * scale;
        float height = height(module) * scale;
        // Stored x is a fraction of the screen width, clamped so the scaled box stays on screen;
        // e.g. 0.5 on a 400-wide screen with width 60 gives min(340, 200) = 200.
        float x = Math.max(0, Math.min(screenWidth - width, module.x * screenWidth));
        float y = Math.max(0, Math.min(screenHeight - height, module.y * screenHeight));
        return new float[]{ x, y, width, height };
    }

    public static void draw(class_332 graphics, HudConfig.Module module, float x, float y, float alpha) {
        if (HudConfig.KEYS.equals(module.id)) { KeystrokesRenderer.draw(graphics, module, x, y, alpha); return; }
        if (HudConfig.COORDS.equals(module.id)) { CoordsRenderer.draw(graphics, module, x, y, alpha); return; }

        class_327 font = class_310.method_1551().field_1772;
        Text readout = text(module);
        int w = font.method_1727(readout.full()) + PAD_X * 2;
        float scale = module.scaleF();
        // Outside the editor alpha is 1; it is a plain multiplier for fills and text.

        // Prefer the ReGlass blur, then the shape-clipped GPU glass; fall back
        // to the adaptive pill below when neither is available.
        boolean glass = module.background && alpha > 0.3f
                && (ReGlassBridge.glass(graphics, x, y, w * scale, HEIGHT * scale, HEIGHT * scale / 2f, 0f,
                        0x0B0B12, module.opacity / 100f * 0.6f, 0)
                    || GpuGlass.shape(graphics, x, y, w * scale, HEIGHT * scale, HEIGHT * scale / 2f, 0f,
                        Draw.rgba(0x0B0B12, module.opacity / 100f * 0.8f),
                        0x38FFFFFF, 0.8f, 0.15f, 0.18f, alpha));

        // The glass calls above take screen coordinates with the scale applied by hand; from here
        // on drawing is local and unscaled, so the pill and text use w and HEIGHT directly.
        Compat.pushTransform(graphics, x, y, scale);
        try {
            // The pill is drawn only when background is on and neither glass backend drew,
            // including when alpha is 0.3 or lower and glass was skipped.
            if (module.background && !glass) pill(graphics, w, HEIGHT, module.opacity / 100f * alpha, alpha);
            // Text starts 6px in and 4px down inside the 15px-tall box.
            int tx = PAD_X;
            int ty = 4;
            int base = Draw.rgba(module.textColor, alpha);
            if (!readout.prefix().isEmpty()) {
                Draw.text(graphics, font, readout.prefix(), tx, ty, base, module.shadow);
                tx += font.method_1727(readout.prefix());
            }
            Draw.text(graphics, font, readout.value(), tx, ty, Draw.rgba(readout.valueColor(), alpha), module.shadow);
            tx += font.method_1727(readout.value());
            if (!readout.suffix().isEmpty()) {
                // The suffix uses 0.85 of the prefix color's alpha.
                Draw.text(graphics, font, readout.suffix(), tx, ty, Draw.alpha(base, 0.85f), module.shadow);
            }
        } finally { Compat.pop(graphics); }
    }

    /** Glass panel (translucent fill + top highlight). */
    static void panel(class_332 graphics, int w, int h, float opacity, float alpha) {
        // Without liquid glass this is a single dark rounded rect with radius 2, and the alpha
        // argument is ignored.
        if (!NexaClient.liquidGlass()) {
            Draw.roundRect(graphics, 0, 0, w, h, 2, Draw.rgba(0x000000, opacity));
            return;
        }
        // Fixed corner radius, unlike pill(), whose radius follows its height.
        int r = 6;
        Draw.roundRect(graphics, 0, 1, w, h, r, Draw.rgba(0x000000, 0.18f * alpha)); // subtle shadow
        Draw.roundRect(graphics, 0, 0, w, h, r, Draw.rgba(0x0B0B12, opacity));           // fill
        Draw.roundRect(graphics, 1, 1, w - 2, h - 2, r - 1, Draw.rgba(0xFFFFFF, 0.06f * alpha)); // top sheen
        Draw.roundBorder(graphics, 0, 0, w, h, r, Draw.rgba(0xFFFFFF, 0.14f * alpha));   // hairline border
        Draw.gradientH(graphics, r, 0, w - r, 1, Draw.rgba(0xFFFFFF, 0.5f * alpha), Draw.rgba(0xFFFFFF, 0.1f * alpha), 8);
    }

    /** Compact adaptive-radius Liquid Glass pill for HUD readouts. */
    private static void pill(class_332 graphics, int w, int h, float opacity, float alpha) {
        if (!NexaClient.liquidGlass()) {
            Draw.roundRect(graphics, 0, 0, w, h, 2, Draw.rgba(0x000000, opacity));
            return;
        }
        // Half the height in integer division, so HEIGHT 15 gives radius 7 for round ends.
        int r = h / 2;
        // Drawn first and offset one pixel down so only its lower edge shows past the fill drawn
        // next.
        Draw.roundRect(graphics, 0, 1, w, h, r, Draw.rgba(0x000000, 0.18f * alpha));
        Draw.roundRect(graphics, 0, 0, w, h, r, Draw.rgba(0x0B0B12, opacity));
        Draw.roundRect(graphics, 1, 1, w - 2, h - 2, r - 1, Draw.rgba(0xFFFFFF, 0.06f * alpha));
        // curved top sheen for the liquid feel
        Draw.gradientV(graphics, r, 1, w - r, h / 2f, Draw.rgba(0xFFFFFF, 0.1f * alpha), Draw.rgba(0xFFFFFF, 0f));
        Draw.roundBorder(graphics, 0, 0, w, h, r, Draw.rgba(0xFFFFFF, 0.14f * alpha));
        Draw.gradientH(graphics, r, 0, w - r, 1, Draw.rgba(0xFFFFFF, 0.5f * alpha), Draw.rgba(0xFFFFFF, 0.1f * alpha), 8);
        Draw.gradientV(graphics, 0, r - 2, 1, h - r + 2, Draw.rgba(0xFFFFFF, 0.3f * alpha), Draw.rgba(0xFFFFFF, 0f));
    }

    /** The HUD string broken into a dim prefix, a (colored) value and a dim suffix. */
    public record Text(String prefix, String value, String suffix, int valueColor) {
        /**
         * Used for measuring the whole readout; draw() renders the three parts separately so each
         * gets its own color.
         */
        public String full() { return prefix + value + suffix; }
    }
}
