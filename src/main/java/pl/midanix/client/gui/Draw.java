/*
 * Turns float geometry and ARGB colors into integer calls on class_332, building rounded fills,
 * borders, glows and light blobs out of many plain rectangle fills. The color helpers clamp01,
 * rgba, alpha and lerp feed the shape methods. roundRect and roundBorder share the circle math in
 * inset. glow and blob stack those two shapes with fading alpha. Every shape rounds its
 * coordinates first and returns early on empty extents or fully transparent colors.
 */
package pl.midanix.client.gui;

import net.minecraft.class_327;
import net.minecraft.class_332;

/** Low-level drawing helpers shared by every screen and widget. */
public final class Draw {
    private Draw() {}

    public static float clamp01(float value) {
        // Clamps into 0..1 so that multiplying by 255 later stays within one byte.
        return value < 0f ? 0f : value > 1f ? 1f : value;
    }

    /** Returns the color with its alpha channel replaced by {@code a} (0..1). */
    public static int rgba(int rgb, float a) {
        // Any alpha already in rgb is masked away and replaced, e.g. a = 0.5 gives round(127.5) =
        // 128, so rgba(0x06B6D4, 0.5f) is 0x8006B6D4.
        return (Math.round(clamp01(a) * 255f) << 24) | (rgb & 0xFFFFFF);
    }

    /** Multiplies the existing alpha of {@code color} by {@code a}. */
    public static int alpha(int color, float a) {
        // The unsigned shift keeps the top byte in 0..255 even when the color is negative as an
        // int.
        int alpha = (color >>> 24) & 0xFF;
        // Scales instead of replacing, so an already translucent color stays relatively fainter:
        // alpha 0x80 with a = 0.5 becomes 64.
        return (Math.round(alpha * clamp01(a)) << 24) | (color & 0xFFFFFF);
    }

    /** Linear interpolation between two ARGB colors (0..1). */
    public static int lerp(int from, int to, float t) {
        t = clamp01(t);
        // Each channel is interpolated on its own and truncated toward zero; at t = 0.5 between
        // alpha 0 and 255 the result is (int) 127.5 = 127.
        int a = (int) ((from >>> 24 & 0xFF) + ((to >>> 24 & 0xFF) - (from >>> 24 & 0xFF)) * t);
        int r = (int) ((from >> 16 & 0xFF) + ((to >> 16 & 0xFF) - (from >> 16 & 0xFF)) * t);
        int g = (int) ((from >> 8 & 0xFF) + ((to >> 8 & 0xFF) - (from >> 8 & 0xFF)) * t);
        int b = (int) ((from & 0xFF) + ((to & 0xFF) - (from & 0xFF)) * t);
        return a << 24 | r << 16 | g << 8 | b;
    }

    public static void rect(class_332 g, float x1, float y1, float x2, float y2, int color) {
        // Each edge is rounded on its own, so neighbouring boxes computed from the same float edge
        // meet with no gap or overlap.
        int ix1 = Math.round(x1);
        int iy1 = Math.round(y1);
        int ix2 = Math.round(x2);
        int iy2 = Math.round(y2);
        // Draws nothing when alpha is zero or when rounding leaves a box with no width or height,
        // which includes reversed corners.
        if ((color >>> 24) == 0 || ix2 <= ix1 || iy2 <= iy1) return;
        g.method_25294(ix1, iy1, ix2, iy2, color);
    }

    public static void gradientV(class_332 g, float x1, float y1, float x2, float y2,
                                 int top, int bottom) {
        int ix1 = Math.round(x1);
        int iy1 = Math.round(y1);
        int ix2 = Math.round(x2);
        int iy2 = Math.round(y2);
        if (ix2 <= ix1 || iy2 <= iy1) return;
        // Skips only when both ends are transparent; a fade from clear to opaque still draws.
        if ((top >>> 24) == 0 && (bottom >>> 24) == 0) return;
        g.method_25296(ix1, iy1, ix2, iy2, top, bottom);
    }

    public static void gradientH(class_332 g, float x1, float y1, float x2, float y2,
                                 int left, int right, int steps) {
        // Draws steps solid bands, each colored at the middle of its slice: with steps = 4 the
        // samples are t = 0.125, 0.375, 0.625 and 0.875, so neither end color is reached exactly.
        // Zero or negative steps run the loop zero times.
        float step = (x2 - x1) / steps;
        for (int i = 0; i < steps; i++) {
            rect(g, x1 + i * step, y1, x1 + (i + 1) * step, y2,
                    lerp(left, right, (i + 0.5f) / steps));
        }
    }

    /** Horizontal inset of a circle of radius {@code r} at depth {@code dy} from the edge. */
    private static float inset(int r, float dy) {
        // d is the distance from the circle's center row, and the inset is r minus the half-chord
        // at that height: r = 8, dy = 0.5 gives d = 7.5, sqrt(64 - 56.25) ≈ 2.78, inset ≈ 5.22.
        // The max with 0 keeps the root real when d exceeds r.
        float d = r - dy;
        return r - (float) Math.sqrt(Math.max(0f, r * (float) r - d * d));
    }

    public static void roundRect(class_332 g, float x, float y, float w, float h, int r, int color) {
        // Uses one row per corner sample, the finest setting.
        roundRect(g, x, y, w, h, r, color, 1);
    }

    /**
     * Filled rounded rectangle. {@code step} is how many rows each corner sample covers —
     * 1 = crisp, larger values are coarser and faster.
     */
    public static void roundRect(class_332 g, float x, float y, float w, float h,
                                 int r, int color, int step) {
        int ix = Math.round(x);
        int iy = Math.round(y);
        int iw = Math.round(w);
        int ih = Math.round(h);
        if (iw <= 0 || ih <= 0 || (color >>> 24) == 0) return;
        // Caps the radius at half the shorter side so the top and bottom corner bands cannot
        // overlap; w 40, h 10 and r 8 give r = 5.
        r = Math.min(r, Math.min(iw, ih) / 2);
        if (r <= 0) {
            g.method_25294(ix, iy, ix + iw, iy + ih, color);
            return;
        }
        step = Math.max(1, step);

        // Each pass fills a band of dy rows at the top and its mirror at the bottom, inset by the
        // circle width at the band's middle row; the last band is shortened so the bands cover
        // exactly r rows.
        for (int row = 0; row < r; row += step) {
            int dy = Math.min(step, r - row);
            float mid = row + dy / 2f;
            int inset = Math.round(inset(r, mid));
            if (iw - inset * 2 <= 0) continue;
            g.method_25294(ix + inset, iy + row, ix + iw - inset, iy + row + dy, color);
            g.method_25294(ix + inset, iy + ih - row - dy, ix + iw - inset, iy + ih - row, color);
        }
        // The straight middle spans the full width between the corner regions; when ih is exactly
        // 2r the corner bands already cover everything.
        if (ih - r * 2 > 0) {
            g.method_25294(ix, iy + r, ix + iw, iy + ih - r, color);
        }
    }

    /** One-pixel rounded border ring. */
    public static void roundBorder(class_332 g, float x, float y, float w, float h, int r, int color) {
        int ix = Math.round(x);
        int iy = Math.round(y);
        int iw = Math.round(w);
        int ih = Math.round(h);
        // Needs at least two pixels each way so the opposite edges of the ring are distinct.
        if (iw <= 1 || ih <= 1 || (color >>> 24) == 0) return;
        r = Math.min(r, Math.min(iw, ih) / 2);

        // With r = 0 these straight edges cover the whole outline and the corner loop runs zero
        // times, so no separate square-corner case is needed.
        if (iw - r * 2 > 0) {
            g.method_25294(ix + r, iy, ix + iw - r, iy + 1, color);
            g.method_25294(ix + r, iy + ih - 1, ix + iw - r, iy + ih, color);
        }
        if (ih - r * 2 > 0) {
            g.method_25294(ix, iy + r, ix + 1, iy + ih - r, color);
            g.method_25294(ix + iw - 1, iy + r, ix + iw, iy + ih - r, color);
        }
        for (int row = 0; row < r; row++) {
            // Each corner row is filled from this row's outer inset to the previous row's inset,
            // so steep parts of the arc get a wider run and the curve stays connected; row 0 runs
            // up to r where the straight edge starts, and the max keeps every run at least one
            // pixel.
            int insetOuter = Math.round(inset(r, row + 0.5f));
            int insetInner = Math.max(insetOuter + 1,
                    row == 0 ? r : Math.round(inset(r, row - 0.5f)));
            // These four fills mirror one run into the top-left, top-right, bottom-left and
            // bottom-right corners.
            g.method_25294(ix + insetOuter, iy + row, ix + insetInner, iy + row + 1, color);
            g.method_25294(ix + iw - insetInner, iy + row, ix + iw - insetOuter, iy + row + 1, color);
            g.method_25294(ix + insetOuter, iy + ih - row - 1, ix + insetInner, iy + ih - row, color);
            g.method_25294(ix + iw - insetInner, iy + ih - row - 1, ix + iw - insetOuter, iy + ih - row, color);
        }
    }

    /** Soft outer glow around a rounded rectangle — a few expanding, fading ring strokes. */
    public static void glow(class_332 g, float x, float y, float w, float h,
                            int r, int color, int layers) {
        // Ring i grows by i pixels on every side with radius r + i, so rings nest one pixel apart;
        // the falloff is squared, e.g. layers = 3 scales the color's alpha by 0.5625, 0.25 and
        // 0.0625. Zero layers draw nothing.
        for (int i = 1; i <= layers; i++) {
            float falloff = 1f - (float) i / (layers + 1);
            roundBorder(g, x - i, y - i, w + 2 * i, h + 2 * i, r + i,
                    alpha(color, falloff * falloff));
        }
    }

    /**
     * Diffuse light blob centered at (cx,cy) — concentric rounded discs of shrinking radius,
     * each drawn with the same low alpha.
     */
    public static void blob(class_332 g, float cx, float cy, float radius, int rgb, float strength) {
        // Nine discs shrink linearly from radius down to radius/9 and all overlap at the center,
        // so the stacked alpha rises toward the middle; each disc gets strength / 9 * 1.6, e.g.
        // strength 0.5 gives about 0.089, which rgba rounds to alpha 23.
        final int layers = 9;
        for (int i = 0; i < layers; i++) {
            int r = Math.max(1, Math.round(radius * (1f - (float) i / layers)));
            float a = strength / layers * 1.6f;
            // Since the side is 2r, the radius is not capped and each disc is fully round; corner
            // sampling coarsens by one row per 24 pixels of radius, so large discs need fewer
            // fills.
            roundRect(g, cx - r, cy - r, r * 2, r * 2, r, rgba(rgb, a), Math.max(1, r / 24));
        }
    }

    public static void text(class_332 g, class_327 tr, String s,
                            float x, float y, int color, boolean shadow) {
        // Colors with alpha below 10 are skipped outright rather than drawn faintly.
        if (((color >>> 24) & 0xFF) < 10) return;
        g.method_51433(tr, s, Math.round(x), Math.round(y), color, shadow);
    }

    public static void centered(class_332 g, class_327 tr, String s,
                                float cx, float y, int color, boolean shadow) {
        // Moves the start left by half the measured width of s so that its center lands on cx.
        text(g, tr, s, cx - tr.method_1727(s) / 2f, y, color, shadow);
    }

    /** Trims {@code s} so that it fits {@code maxWidth} pixels, adding an ellipsis. */
    public static String fit(class_327 tr, String s, int maxWidth) {
        // Returns s unchanged when it fits; otherwise reserves the ellipsis width, floors the
        // remainder at 0, passes it to method_27523 and appends the ellipsis.
        if (tr.method_1727(s) <= maxWidth) return s;
        String ellipsis = "…";
        return tr.method_27523(s, Math.max(0, maxWidth - tr.method_1727(ellipsis))) + ellipsis;
    }
}
