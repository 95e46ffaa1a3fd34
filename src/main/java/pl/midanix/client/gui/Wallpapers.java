/*
 * Paints the animated menu background each frame and can report the colour it drew at any pixel.
 * `render` smooths the mouse position into a parallax offset, then either draws the image
 * wallpapers or runs one or two procedural painters, cross-fading after `cycle` switches
 * wallpaper. While the incoming painter runs, `base` and `glowBlob` record its gradient and glow
 * blobs into static fields. `fieldColor` later uses those fields to rebuild an approximate colour
 * without reading the framebuffer. All state is static and shared, so `fieldColor` reflects
 * whatever the last `render` call recorded.
 */
package pl.midanix.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_332;

import pl.midanix.client.NexaConfig;

/**
 * Procedural wallpapers, or image wallpapers when {@link WallpaperImages} has any. Each painter gets
 * elapsed time for motion and the smoothed mouse offset (-1..1) for a subtle parallax.
 */
public final class Wallpapers {

    /**
     * The id is what `byId` matches and what is saved to config; name is the label shown to the
     * user.
     */
    public record Wallpaper(String id, String name, Painter painter) {}

    public static final List<Wallpaper> ALL = List.of(
        new Wallpaper("neon", "Neon Noc\u0105", Wallpapers::neon),
        new Wallpaper("aurora", "Zorza", Wallpapers::aurora),
        new Wallpaper("crimson", "Karmazyn", Wallpapers::crimson),
        new Wallpaper("void", "Pustka", Wallpapers::voidSpace)
    );

    /**
     * Last recorded gradient ends, used by `fieldColor`; they keep the previous frame's values
     * until a recording painter calls `base` again.
     */
    private static int fieldTop = 0xFF09090B, fieldBottom = 0xFF09090B;
    /**
     * Height the gradient is spread over, clamped to at least 1 so `fieldColor` never divides by
     * zero.
     */
    private static float fieldH = 1f;
    /**
     * The colour is a 24-bit RGB int stored as a float; a float holds every integer up to 2^24
     * exactly, so casting it back in `fieldColor` restores it unchanged.
     */
    private static final List<float[]> FIELD_BLOBS = new ArrayList<>(); // {x,y,radius,color,intensity}
    /**
     * True only while `render` runs the incoming painter, so an outgoing painter drawn during a
     * cross-fade never overwrites the field.
     */
    private static boolean recording = false;
    private static boolean fieldValid = false;

    private Wallpapers() {}

    @FunctionalInterface
    interface Painter { void paint(class_332 g, int w, int h, float t, float px, float py, float a); }

    public static Wallpaper byId(String id) {
        // An unknown or stale id falls back to the first entry, so callers always get a usable
        // wallpaper.
        for (Wallpaper w : ALL) if (w.id.equals(id)) return w;
        return ALL.get(0);
    }

    private static String current;
    private static String previous;
    private static long switchedAt;
    private static float smoothPx, smoothPy;
    /**
     * Starts at class load; the clamp in `render` stops the first frame's large gap from jolting
     * the parallax.
     */
    private static long lastFrame = System.nanoTime();

    public static Wallpaper current() {
        if (current == null) {
            // The config is read only once, lazily; after that `cycle` owns the value.
            current = byId(NexaConfig.wallpaper()).id;
        }
        return byId(current);
    }

    // Image wallpaper state.
    private static String imageCurrent, imagePrevious;
    private static boolean imageMode;
    private static float imageFade = 1f;
    private static int frameW = 1, frameH = 1;

    /** Effective wallpaper id: an image id when images are available, otherwise a procedural one. */
    public static String currentId() {
        if (!WallpaperImages.available()) {
            return current().id;
        }
        List<String> ids = WallpaperImages.ids();
        // Re-picks the image when none is chosen yet or the chosen one has left the image list:
        // the saved id if it is an image, otherwise the first image.
        if (imageCurrent == null || !ids.contains(imageCurrent)) {
            imageCurrent = ids.contains(NexaConfig.wallpaper()) ? NexaConfig.wallpaper() : ids.get(0);
        }
        return imageCurrent;
    }

    public static String previousId() {
        return WallpaperImages.available() ? imagePrevious : previous;
    }

    public static String currentName() {
        return WallpaperImages.available() ? WallpaperImages.name(currentId()) : current().name;
    }

    public static void cycle(int dir) {
        if (WallpaperImages.available()) {
            List<String> ids = WallpaperImages.ids();
            // `floorMod` wraps in both directions, so stepping -1 from index 0 of four entries
            // gives 3, not -1.
            String next = ids.get(Math.floorMod(ids.indexOf(currentId()) + dir, ids.size()));
            imagePrevious = currentId();
            imageCurrent = next;
            switchedAt = System.nanoTime();
            WallpaperImages.ensure(next);
            // Persists immediately, so the choice survives a restart even if no further frame is
            // drawn.
            NexaConfig.saveWallpaper(next);
            return;
        }
        int idx = ALL.indexOf(current());
        Wallpaper next = ALL.get(Math.floorMod(idx + dir, ALL.size()));
        previous = current;
        current = next.id;
        switchedAt = System.nanoTime();
        NexaConfig.saveWallpaper(next.id);
    }

    private static void renderImages(class_332 g, int w, int h) {
        String id = currentId();
        WallpaperImages.ensure(id);
        if (imagePrevious != null) WallpaperImages.ensure(imagePrevious);
        // While the new image is still decoding, the switch time keeps moving forward, so the fade
        // does not start until it can be shown. With no previous image, blend is 1 at once.
        if (!WallpaperImages.isReady(id)) switchedAt = System.nanoTime(); // fade in once decoded
        float blend = imagePrevious == null ? 1f : Anim.easeOutCubic(Anim.progress(switchedAt, 0f, 0.8f));
        // Base gradient beneath the images.
        Draw.gradientV(g, 0, 0, w, h, 0xFF0B0B12, 0xFF050507);
        // The outgoing image is drawn fully opaque underneath, and the incoming one is drawn over
        // it at the blend opacity.
        if (imagePrevious != null && blend < 1f) {
            WallpaperImages.draw(g, imagePrevious, w, h, smoothPx, smoothPy, 1f);
        } else {
            // Once the blend reaches 1, the previous image is dropped, so it is no longer ensured
            // or sampled by `fieldColor`.
            imagePrevious = null;
        }
        WallpaperImages.draw(g, id, w, h, smoothPx, smoothPy, blend);
        Draw.rect(g, 0, 0, w, h, Draw.rgba(0x000000, PHOTO_DIM)); // keeps text readable
        // Saved for `fieldColor`, which must sample the same cross-fade and frame size that was
        // drawn.
        imageFade = blend;
        frameW = Math.max(1, w);
        frameH = Math.max(1, h);
    }

    private static final float PHOTO_DIM = 0.22f;

    public static void render(class_332 g, int w, int h, int mouseX, int mouseY) {
        long now = System.nanoTime();
        // The frame time is capped at 0.1 s, so after a stall the parallax eases in instead of
        // snapping.
        float dt = Math.min(0.1f, (now - lastFrame) / 1_000_000_000f);
        lastFrame = now;

        // Maps the cursor from 0..w to -1..1. For w = 800 and mouseX = 600, that is (0.75 - 0.5) *
        // 2 = 0.5. Zero-sized frames give 0.
        float targetX = w > 0 ? (mouseX / (float) w - 0.5f) * 2f : 0f;
        float targetY = h > 0 ? (mouseY / (float) h - 0.5f) * 2f : 0f;
        smoothPx = Anim.approach(smoothPx, Math.max(-1f, Math.min(1f, targetX)), dt, 3.5f);
        smoothPy = Anim.approach(smoothPy, Math.max(-1f, Math.min(1f, targetY)), dt, 3.5f);

        imageMode = WallpaperImages.available();
        if (imageMode) {
            renderImages(g, w, h);
            fieldValid = true;
            vignette(g, w, h);
            return;
        }

        float t = Anim.seconds();
        Wallpaper cur = current();

        float blend = previous == null ? 1f : Anim.easeOutCubic(Anim.progress(switchedAt, 0f, 0.7f));
        // Blobs are rebuilt from scratch every frame, because their positions move with time and
        // parallax.
        FIELD_BLOBS.clear();
        fieldH = Math.max(1, h);
        if (previous != null && blend < 1f) {
            // Runs with `recording` still false from the end of the last frame, so only its pixels
            // are drawn.
            byId(previous).painter.paint(g, w, h, t, smoothPx, smoothPy, 1f);
            recording = true; // only the incoming wallpaper drives the field
            cur.painter.paint(g, w, h, t, smoothPx, smoothPy, blend);
        } else {
            previous = null;
            recording = true;
            cur.painter.paint(g, w, h, t, smoothPx, smoothPy, 1f);
        }
        // Turned off before the vignette and any other drawing, so nothing else ends up in the
        // field.
        recording = false;
        fieldValid = true;

        // UI readability vignette, painted on top so it sits above every wallpaper.
        vignette(g, w, h);
    }

    /**
     * Deterministic pseudo-random value from an integer seed. The same index gives the same star,
     * particle or building every frame without any stored state.
     */
    private static float hash(int seed) {
        int n = seed << 13 ^ seed;
        return 1f - ((n * (n * n * 15731 + 789221) + 1376312589) & 0x7fffffff) / 1073741824f;
    }

    private static void base(class_332 g, int w, int h, int top, int bottom, float a) {
        Draw.gradientV(g, 0, 0, w, h, Draw.alpha(top, a), Draw.alpha(bottom, a));
        if (recording) { // remembered for fieldColor
            fieldTop = top;
            fieldBottom = bottom;
        }
    }

    private static void glowBlob(class_332 g, float cx, float cy, float radius, int color, float intensity) {
        Draw.blob(g, cx, cy, radius, color, intensity);
        // Positions are recorded after parallax and time offsets are applied, so `fieldColor`
        // matches this exact frame.
        if (recording) FIELD_BLOBS.add(new float[]{cx, cy, radius, color, intensity});
    }

    /** Marks the recorded field as stale. */
    public static void invalidateField() {
        fieldValid = false;
    }

    /** Whether the wallpaper recorded a field sampleable over the whole screen. */
    public static boolean hasField() {
        return fieldValid;
    }

    /**
     * Wallpaper color at a pixel — base gradient plus soft blob glows, or the blurred image in image
     * mode, cross-faded with the previous image while a switch is animating.
     */
    public static int fieldColor(float x, float y) {
        if (imageMode) {
            // In image mode, colour comes from a blurred sample of the image with the same
            // parallax that was drawn, not from recorded blobs.
            int color = WallpaperImages.blurredColor(currentId(), x, y, frameW, frameH, smoothPx, smoothPy);
            if (imagePrevious != null && imageFade < 1f) {
                color = Draw.lerp(WallpaperImages.blurredColor(imagePrevious, x, y, frameW, frameH,
                    smoothPx, smoothPy), color, imageFade);
            }
            // Dim photos, more strongly toward the bottom.
            float dim = 0.78f * (1f - 0.35f * Math.max(0f, (y / frameH - 0.7f) / 0.3f));
            return 0xFF000000
                | ((int) (((color >> 16) & 0xFF) * dim) << 16)
                | ((int) (((color >> 8) & 0xFF) * dim) << 8)
                | (int) ((color & 0xFF) * dim);
        }
        int base = Draw.lerp(fieldTop, fieldBottom, y / fieldH) | 0xFF000000;
        float r = (base >> 16) & 0xFF, g = (base >> 8) & 0xFF, b = base & 0xFF;
        // Each blob pulls the colour toward its tint, and later blobs are applied on top of
        // earlier ones. At a blob's centre the weight is intensity * 0.9, so intensity 0.55 gives
        // 0.495. One sigma away, it drops to about 61% of that.
        for (float[] blob : FIELD_BLOBS) {
            float dx = x - blob[0], dy = y - blob[1];
            float sigma = blob[2] * 0.55f;
            float weight = blob[4] * 0.9f * (float) Math.exp(-(dx * dx + dy * dy) / (2f * sigma * sigma));
            int tint = (int) blob[3];
            // The weight is capped at 1, so a strong blob can reach its tint but never overshoot
            // it.
            r += (((tint >> 16) & 0xFF) - r) * Math.min(1f, weight);
            g += (((tint >> 8) & 0xFF) - g) * Math.min(1f, weight);
            b += ((tint & 0xFF) - b) * Math.min(1f, weight);
        }
        // The same bottom darkening as in image mode, without the extra 0.78 factor.
        float dim = 1f - 0.35f * Math.max(0f, (y / fieldH - 0.7f) / 0.3f);
        return 0xFF000000 | ((int) (r * dim) << 16) | ((int) (g * dim) << 8) | (int) (b * dim);
    }

    private static void stars(class_332 g, int w, int h, float t, float px, float py, float a, int count, int color) {
        for (int i = 0; i < count; i++) {
            float x = (hash(i * 7 + 1) * 0.5f + 0.5f) * w - px * 6f;
            float y = (hash(i * 13 + 5) * 0.5f + 0.5f) * h * 0.8f - py * 4f;
            // The brightness swings between 0.35 and 1. Each star's speed is one of five rates
            // from 1.2 to 2.4, and its phase is offset by its index, so stars do not pulse
            // together.
            float twinkle = 0.35f + 0.65f * (0.5f + 0.5f * (float) Math.sin(t * (1.2f + (i % 5) * 0.3f) + i));
            // Every ninth star is drawn at 2 px to vary the sizes.
            int size = (i % 9 == 0) ? 2 : 1;
            Draw.rect(g, x, y, x + size, y + size,
                Draw.rgba(color, 0.75f * twinkle * a));
        }
    }

    private static void particles(class_332 g, int w, int h, float t, float px, float py, float a, int count, int color, float speed, boolean falling) {
        for (int i = 0; i < count; i++) {
            float baseX = (hash(i * 31 + 3) * 0.5f + 0.5f);
            float phase = (hash(i * 17 + 11) * 0.5f + 0.5f);
            // Each particle has its own speed factor and start phase, and the modulo loops its
            // progress back to 0 after one pass.
            float progress = (t * speed * (0.4f + 0.6f * (hash(i * 3) * 0.5f + 0.5f)) + phase) % 1f;
            // With `falling` true, y starts at h and decreases as progress grows; otherwise it
            // increases from 0.
            float particleY = falling ? h * (1f - progress) : h * progress;
            float particleX = baseX * w + (float) Math.sin(t * 0.8f + i) * 8f - px * 14f;
            // Opacity is 0 at both ends of the path and peaks halfway, so particles fade in and
            // out instead of popping.
            float fade = (float) Math.sin(progress * Math.PI);
            int size = 1 + (i % 3);
            Draw.rect(g, particleX, particleY - py * 8f, particleX + size, particleY - py * 8f + size, Draw.rgba(color, 0.8f * fade * a));
        }
    }

    private static void vignette(class_332 g, int w, int h) {
        // Darkens the top 22%, the bottom 30% and 15% at each side. These bands are drawn after
        // the field is recorded, so `fieldColor` does not include them.
        Draw.gradientV(g, 0, 0, w, h * 0.22f, 0x99000000, 0x00000000);
        Draw.gradientV(g, 0, h * 0.7f, w, h, 0x00000000, 0xB0000000);
        Draw.gradientH(g, 0, 0, w * 0.15f, h, 0x66000000, 0x00000000, 12);
        Draw.gradientH(g, w * 0.85f, 0, w, h, 0x00000000, 0x66000000, 12);
    }

    /** Cyberpunk night city: neon sky glows, striped skyline, glowing perspective grid. */
    private static void neon(class_332 g, int w, int h, float t, float px, float py, float a) {
        base(g, w, h, 0xFF0B0716, 0xFF1A0B2E, a);
        stars(g, w, h, t, px, py, a, 90, 0xE9D5FF);

        // Layered neon glows with parallax.
        glowBlob(g, w * 0.72f - px * 22f, h * 0.36f - py * 12f, h * 0.42f, 0x8B5CF6, 0.55f * a);
        glowBlob(g, w * 0.26f - px * 30f, h * 0.50f - py * 16f, h * 0.34f, 0x06B6D4, 0.45f * a);

        // Skyline buildings.
        float horizon = h * 0.62f - py * 6f;
        for (int i = 0; i < 26; i++) {
            float bw = w / 26f;
            float bh = h * (0.06f + 0.12f * (hash(i * 5 + 2) * 0.5f + 0.5f));
            float bx = i * bw - px * 10f;
            Draw.rect(g, bx, horizon - bh, bx + bw - 1f, horizon, Draw.rgba(0x0D0A1C, 0.92f * a));
            // Every third building gets one lit window.
            if (i % 3 == 0) {
                Draw.rect(g, bx + bw * 0.3f, horizon - bh * 0.7f, bx + bw * 0.3f + 2f, horizon - bh * 0.7f + 2f, Draw.rgba(0x22D3EE, 0.8f * a));
            }
        }

        // Horizon strip.
        Draw.gradientV(g, 0, horizon, w, h, Draw.rgba(0x14082A, a), Draw.rgba(0x05030A, a));
        // Horizon line.
        Draw.rect(g, 0, horizon - 1f, w, horizon + 1f, Draw.rgba(0xC084FC, 0.85f * a));

        // Perspective grid receding to the horizon.
        float phase = (t * 0.35f) % 1f;
        for (int i = 0; i < 14; i++) {
            float t2 = (i + phase) / 14f;
            // The squared spacing bunches lines near the horizon. With h = 600 and no parallax,
            // the horizon is at 372; t2 = 0.5 gives y = 372 + 228 * 0.25 = 429.
            float y = horizon + (h - horizon) * t2 * t2;
            Draw.rect(g, 0, y, w, y + 1f, Draw.rgba(0x8B5CF6, (0.15f + t2 * 0.6f) * a));
        }
        float vanish = w * 0.5f - px * 18f;
        for (int i = -10; i <= 10; i++) {
            float x = w * 0.5f + i * (w / 9f) - px * 40f;
            // Each converging line is built from 3 px segments. Each segment is placed between the
            // vanishing point at the horizon and the line's spread position at the bottom.
            for (float y = horizon; y < h; y += 3f) {
                float t2 = (y - horizon) / (h - horizon);
                float xx = vanish + (x - vanish) * t2;
                Draw.rect(g, xx, y, xx + 1f, y + 3f, Draw.rgba(0x22D3EE, (0.10f + t2 * 0.55f) * a));
            }
        }
    }

    /** Northern lights drifting over a dark sky. */
    private static void aurora(class_332 g, int w, int h, float t, float px, float py, float a) {
        base(g, w, h, 0xFF020617, 0xFF04131A, a);
        stars(g, w, h, t, px, py, a, 140, 0xFFFFFF);

        int[] bands = {0x2DD4BF, 0x22D3EE, 0xA78BFA};
        for (int b = 0; b < 3; b++) {
            float baseY = h * (0.22f + b * 0.10f) - py * (10 + b * 6);
            int step = 4;
            for (int x = 0; x < w; x += step) {
                float sx = x + px * (12 + b * 8);
                // Two sines at different frequencies make each band's edge wander irregularly.
                // Each band has its own speed and phase.
                float wave = (float) (Math.sin(sx * 0.008f + t * (0.4f + b * 0.15f) + b)
                    + 0.5 * Math.sin(sx * 0.021f - t * 0.6f));
                float band = h * (0.16f + 0.08f * (float) Math.sin(sx * 0.013f + t * 0.5f + b * 2));
                float top = baseY + wave * h * 0.06f;
                float bright = 0.55f + 0.45f * (float) Math.sin(sx * 0.05f + t * 2f + b);
                // Each 4 px column fades from the band colour to transparent, giving the aurora a
                // soft lower edge.
                Draw.gradientV(g, x, top, x + step, top + band, Draw.rgba(bands[b], 0.32f * bright * a), Draw.rgba(bands[b], 0f));
            }
        }

        // Ground silhouette.
        for (int seg = 0; seg < 2; seg++) {
            float y0 = h * (0.78f + seg * 0.08f);
            int step = 6;
            for (int x = 0; x < w; x += step) {
                // Two ridge layers; the nearer one sits lower and has stronger parallax, giving an
                // impression of depth.
                float ridgeY = y0 + (float) Math.sin((x + px * (20 + seg * 20)) * (0.006f + seg * 0.004f) + seg) * h * 0.05f - py * 6f;
                Draw.rect(g, x, ridgeY, x + step, h, Draw.rgba(seg == 0 ? 0x0B1F2A : 0x061117, a));
            }
        }
    }

    /** Warm dusk with drifting embers. */
    private static void crimson(class_332 g, int w, int h, float t, float px, float py, float a) {
        base(g, w, h, 0xFF0C0505, 0xFF2A0A0A, a);
        // The big glow's intensity pulses between 0.385 and 0.55 times a.
        glowBlob(g, w * 0.50f - px * 24f, h * 0.95f - py * 10f, h * 0.70f, 0xEF4444, 0.55f * (0.85f + 0.15f * (float) Math.sin(t * 1.3f)) * a);
        glowBlob(g, w * 0.18f - px * 36f, h * 0.30f - py * 18f, h * 0.28f, 0xF97316, 0.30f * a);
        glowBlob(g, w * 0.85f - px * 16f, h * 0.25f - py * 12f, h * 0.32f, 0xEC4899, 0.28f * a);

        for (int i = 0; i < 7; i++) {
            float bx = w * (0.08f + i * 0.14f) - px * (8 + (i % 3) * 6);
            float bh = h * (0.25f + 0.30f * (hash(i * 9 + 4) * 0.5f + 0.5f));
            // Pillars are at least 6 px wide so they stay visible in small windows.
            float bw = Math.max(6f, w * 0.035f);
            Draw.rect(g, bx, h - bh, bx + bw, h, Draw.rgba(0x120808, 0.95f * a));
            // Each pillar's lantern bobs 4 px up and down, out of step with the others.
            float lanternY = h - bh - 14f + (float) Math.sin(t * 1.6f + i) * 4f;
            Draw.glow(g, bx + bw / 2f - 4f, lanternY - 4f, 8f, 8f, 2, Draw.rgba(0xF472B6, 0.6f * a), 6);
            Draw.roundRect(g, bx + bw / 2f - 4f, lanternY - 4f, 8f, 8f, 2, Draw.rgba(0xFBCFE8, 0.95f * a));
        }

        particles(g, w, h, t, px, py, a, 110, 0xFDBA74, 0.09f, true);
    }

    /** Deep space: drifting dust with a faint nebula. */
    private static void voidSpace(class_332 g, int w, int h, float t, float px, float py, float a) {
        base(g, w, h, 0xFF050507, 0xFF0B0B12, a);
        // Halving the parallax makes these stars move less than the nebula, so they read as
        // further away.
        stars(g, w, h, t, px * 0.5f, py * 0.5f, a, 160, 0xD4D4D8);

        // The two large blobs drift in opposite directions by up to 20 px, slowly swirling the
        // nebula.
        float drift = (float) Math.sin(t * 0.15f) * 20f;
        glowBlob(g, w * 0.62f - px * 26f + drift, h * 0.45f - py * 14f, h * 0.50f, 0x6D28D9, 0.40f * a);
        glowBlob(g, w * 0.40f - px * 34f - drift, h * 0.58f - py * 18f, h * 0.36f, 0x0E7490, 0.32f * a);
        glowBlob(g, w * 0.55f - px * 30f, h * 0.50f - py * 16f, h * 0.12f, 0xF5F3FF, 0.18f * a);

        particles(g, w, h, t, px, py, a, 40, 0xA5B4FC, 0.02f, false);
    }
}
