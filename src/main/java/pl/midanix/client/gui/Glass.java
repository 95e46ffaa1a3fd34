/*
 * NEXA's glass, drawn with fills through Draw: a soft drop shadow, a dark body under a white tint
 * (over a wallpaper, the body takes the wallpaper's blurred colour from Wallpapers.fieldColor),
 * a light spot at the pointer, a bright rim and an optional accent glow. draw() and pillButton()
 * first hand the pane to ReGlassBridge and draw fills only when it returns false. A Style carries
 * the knobs of one pane; of() gives the defaults, which callers then override field by field.
 */
package pl.midanix.client.gui;

import net.minecraft.class_332;

/** Szkło NEXA rysowane fillami (z ReGlass, gdy jest dostępny). */
public final class Glass {
    private static final int DARK = 0x0F1219;
    private static final int WHITE = 0xFFFFFF;

    /** Ustawiane przez NexaScreen na czas jednego renderu, gdy tłem jest żywy świat. */
    public static boolean liveBackdrop;

    private Glass() {}

    /** Parametry jednej szyby; {@link #of} daje domyślne, wołający zmienia pola. */
    public static final class Style {
        /** Mnoży przezroczystość wszystkiego (0..1). */
        public float alpha;
        /** Rozjaśnienie przy najechaniu (0..1). */
        public float hover;
        /** Siła białego nalotu nad ciemnym wypełnieniem. */
        public float tint = 0.10f;
        /** Krok próbkowania rogów dla Draw.roundRect (panele 5, małe kontrolki 2). */
        public int tile = 3;
        /** Punkt odblasku; NaN = brak odblasku. */
        public float sheenX = Float.NaN, sheenY = Float.NaN;
        /** Krycie ciemnego wypełnienia. */
        public float darkFill = 0.45f;
        /** Warstwa ReGlass ({@link ReGlassBridge#BASE} / {@link ReGlassBridge#STACKED}). */
        public int layer = ReGlassBridge.STACKED;
        /** Kolor RGB poświaty krawędzi; ujemny = brak. */
        public int accent = -1;
        public float accentStrength;
        /** Miękki cień pod szybą. */
        public boolean shadow = true;

        public static Style of(float alpha) {
            Style s = new Style();
            s.alpha = alpha;
            return s;
        }
    }

    /** Szklana szyba o zaokrąglonych rogach. */
    public static void draw(class_332 g, float x, float y, float w, float h, int radius, Style s) {
        float a = Draw.clamp01(s.alpha);
        if (a <= 0.003f || w < 1 || h < 1) return;
        float hov = Draw.clamp01(s.hover);
        // The ReGlass tint is the same dark-to-white mix as the fills, nudged whiter by hover.
        int tint = Draw.lerp(0xFF000000 | DARK, 0xFFFFFFFF, s.tint + 0.10f * hov) & 0xFFFFFF;
        if (!ReGlassBridge.glass(g, x, y, w, h, radius, hov, tint, s.darkFill * a, s.layer)) {
            if (s.shadow) {
                // Rings fading outward, shifted two pixels down so the shadow falls below the pane.
                Draw.glow(g, x, y + 2, w, h, radius, Draw.rgba(0x000000, 0.28f * a), 4);
            }
            if (Wallpapers.hasField() && !liveBackdrop) {
                // Over a wallpaper the dark body takes the colour under it, band by band down the
                // pane, mixed with the dark fill the way the tint is: a blurred backdrop without
                // reading the framebuffer.
                float rr = Math.min(radius, Math.min(w, h) / 2f);
                for (float row = y; row < y + h; row += s.tile) {
                    float end = Math.min(y + h, row + s.tile), mid = (row + end) / 2f, in = inset(y, h, rr, mid);
                    int under = Draw.lerp(0xFF000000 | DARK, Wallpapers.fieldColor(x + w / 2f, mid), 0.5f);
                    Draw.rect(g, x + in, row, x + w - in, end, Draw.rgba(under, s.darkFill * a));
                }
            } else {
                Draw.roundRect(g, x, y, w, h, radius, Draw.rgba(DARK, s.darkFill * a), s.tile);
            }
            Draw.roundRect(g, x, y, w, h, radius, Draw.rgba(WHITE, (s.tint + 0.06f * hov) * a), s.tile);
            // miękki połysk górnej połowy
            topSheen(g, x, y, w, h, radius, Draw.rgba(WHITE, (0.07f + 0.05f * hov) * a));
            if (!Float.isNaN(s.sheenX) && !Float.isNaN(s.sheenY)) {
                // The spot is clamped so it stays inside the pane: its radius is at least the
                // corner radius, so a disc pushed into a corner still fits the rounded outline.
                float br = Math.min(48f, Math.min(w, h) / 2f);
                float cx = Math.max(x + br, Math.min(x + w - br, s.sheenX));
                float cy = Math.max(y + br, Math.min(y + h - br, s.sheenY));
                Draw.blob(g, cx, cy, br, WHITE, (0.10f + 0.14f * hov) * a);
            }
            Draw.roundBorder(g, x, y, w, h, radius, Draw.rgba(WHITE, (0.13f + 0.12f * hov) * a));
        }
        if (s.accent >= 0 && s.accentStrength > 0f) {
            float k = Draw.clamp01(s.accentStrength) * a;
            Draw.glow(g, x, y, w, h, radius, Draw.rgba(s.accent, 0.55f * k), 3);
            Draw.roundBorder(g, x, y, w, h, radius, Draw.rgba(s.accent, 0.70f * k));
        }
    }

    /** Cienka krawędź NEXA (cyjan → fiolet) wzdłuż górnego brzegu szyby. */
    public static void accentEdge(class_332 g, float x, float y, float w, int radius, float alpha) {
        float a = Draw.clamp01(alpha);
        // Runs only along the straight part of the top edge, between the two corner arcs.
        Draw.gradientH(g, x + radius, y, x + w - radius, y + 1,
                Draw.rgba(NexaButton.CYAN, 0.85f * a), Draw.rgba(NexaButton.VIOLET, 0.45f * a), 16);
    }

    /**
     * Szklana pigułka-przycisk: włączona rozjaśnia się z hoverem, wyłączona to ciemna,
     * stała szyba. Kolory jak w {@link ReGlassBridge#pillButton}.
     */
    public static void pillButton(class_332 g, float x, float y, float w, float h,
                                  boolean enabled, float hover, float alpha) {
        float a = Draw.clamp01(alpha);
        if (a <= 0.003f || ReGlassBridge.pillButton(g, x, y, w, h, enabled, hover)) return;
        float hov = enabled ? Draw.clamp01(hover) : 0f;
        int r = Math.round(h / 2f);
        int tint = enabled ? Draw.lerp(0xFF000000 | DARK, 0xFFFFFFFF, hov) & 0xFFFFFF : 0;
        // Denser than the ReGlass tint (0.28 / 0.40), which lies over a blurred copy of the backdrop.
        float body = enabled ? 0.50f - 0.24f * hov : 0.62f;
        Draw.roundRect(g, x, y + 1, w, h, r, Draw.rgba(0x000000, 0.20f * a), 2);
        Draw.roundRect(g, x, y, w, h, r, Draw.rgba(tint, body * a), 2);
        topSheen(g, x, y, w, h, r, Draw.rgba(WHITE, (0.10f + 0.08f * hov) * a));
        Draw.roundBorder(g, x, y, w, h, r, Draw.rgba(WHITE, (enabled ? 0.16f + 0.16f * hov : 0.07f) * a));
        Draw.gradientH(g, x + r, y, x + w - r, y + 1,
                Draw.rgba(WHITE, (enabled ? 0.45f : 0.15f) * a), Draw.rgba(WHITE, 0.08f * a), 8);
    }

    /**
     * Fala po kliknięciu: koło rośnie z (cx, cy), gdy t biegnie 0..1, i gaśnie;
     * przycięte do kształtu pigułki.
     */
    public static void ripple(class_332 g, float x, float y, float w, float h, int radius,
                              float cx, float cy, float t, int rgb, float alpha) {
        t = Draw.clamp01(t);
        int color = Draw.rgba(rgb, 0.35f * (1f - t) * Draw.clamp01(alpha));
        if ((color >>> 24) == 0) return;
        // The circle grows until it reaches the farthest corner of the pill.
        float far = (float) Math.sqrt(Math.pow(Math.max(cx - x, x + w - cx), 2) + Math.pow(Math.max(cy - y, y + h - cy), 2));
        float rad = far * Anim.easeOutCubic(t);
        float rr = Math.min(radius, Math.min(w, h) / 2f);
        // One row at a time: the circle's chord on that row, cut to the pill's width on that row.
        for (int row = Math.round(y); row < Math.round(y + h); row++) {
            float dy = row + 0.5f - cy;
            if (Math.abs(dy) >= rad) continue;
            float half = (float) Math.sqrt(rad * rad - dy * dy);
            float in = inset(y, h, rr, row + 0.5f);
            Draw.rect(g, Math.max(cx - half, x + in), row, Math.min(cx + half, x + w - in), row + 1, color);
        }
    }

    /** Połysk górnej połowy kształtu, gasnący ku środkowi, przycięty do zaokrągleń. */
    private static void topSheen(class_332 g, float x, float y, float w, float h, int radius, int color) {
        float rr = Math.min(radius, Math.min(w, h) / 2f);
        for (int row = Math.round(y) + 1; row < Math.round(y + h / 2f); row++) {
            float in = inset(y, h, rr, row + 0.5f);
            Draw.rect(g, x + in, row, x + w - in, row + 1, Draw.alpha(color, 1f - (row - y) / (h / 2f)));
        }
    }

    /** Wcięcie kształtu (y, h) o promieniu rogów {@code rr} w wierszu o środku {@code mid}. */
    private static float inset(float y, float h, float rr, float mid) {
        // Same circle math as Draw's corners: zero on the straight part, up to rr at the very top
        // or bottom row.
        float edge = Math.min(mid - y, y + h - mid);
        if (edge >= rr) return 0f;
        float d = rr - edge;
        return rr - (float) Math.sqrt(Math.max(0f, rr * rr - d * d));
    }

    /** Zwykła zaokrąglona pigułka z ramką 1 px (rim 0 = bez ramki). */
    public static void pill(class_332 g, float x, float y, float w, float h, int fill, int rim) {
        int r = Math.round(Math.min(w, h) / 2f);
        Draw.roundRect(g, x, y, w, h, r, fill);
        Draw.roundBorder(g, x, y, w, h, r, rim);
    }
}
