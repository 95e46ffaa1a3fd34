/*
 * Loads the configured wallpaper image files in the background and uploads them as textures on the
 * client thread. For each one it also keeps a small blurred pixel copy, used to look up colors.
 * ensure starts at most one load per id. The background task decodes the file, shrinks it to fit
 * 2560x1600, re-encodes it as PNG and builds a 192x108 Gaussian blur, then hands everything to
 * upload through the client executor. upload registers the texture and records it in LOADED. draw
 * and blurredColor use the same 5% overscan and focal-offset math, so a color sampled at a screen
 * point matches the pixel drawn there.
 */
package pl.midanix.client.gui;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import javax.imageio.ImageIO;

import net.minecraft.class_1011;
import net.minecraft.class_1044;
import net.minecraft.class_310;
import net.minecraft.class_332;

import pl.midanix.client.NexaClient;
import pl.midanix.client.NexaConfig;
import pl.midanix.client.compat.Compat;

public final class WallpaperImages {

    private static final int MAX_W = 2560;
    private static final int MAX_H = 1600;
    private static final int BLUR_W = 192;
    private static final int BLUR_H = 108;

    /**
     * LOADED holds uploaded wallpapers by id. LOADING marks ids whose load is in flight, so
     * repeated ensure calls don't start duplicate tasks; upload clears the mark in its finally
     * block.
     */
    private static final Map<String, Loaded> LOADED = new HashMap<>();
    private static final Map<String, Boolean> LOADING = new HashMap<>();
    /**
     * Each upload takes a fresh counter value, so its texture path is unique even when the same id
     * is loaded again.
     */
    private static int textureSeq;

    private WallpaperImages() {
    }

    public static boolean available() {
        return !NexaConfig.wallpapers().isEmpty();
    }

    public static boolean isReady(String id) {
        return LOADED.containsKey(id);
    }

    public static void ensure(String id) {
        // Does nothing if the id is already loaded or pending. An id with no configured file
        // returns before anything is marked.
        if (LOADED.containsKey(id) || LOADING.containsKey(id)) return;
        NexaConfig.WallpaperFile file = NexaConfig.wallpaperFile(id);
        if (file == null) return;
        LOADING.put(id, Boolean.TRUE);
        CompletableFuture.runAsync(() -> {
            try {
                BufferedImage src = ImageIO.read(Path.of(file.path()).toFile());
                // ImageIO.read returns null when no installed reader accepts the file, so this is
                // turned into an exception for the catch below to log.
                if (src == null) throw new IllegalArgumentException("nieobsługiwany format (użyj PNG lub JPG)");
                BufferedImage full = scaleToFit(src, MAX_W, MAX_H);
                // The blur is built from the original image, not the shrunk one. With sigma 4.0
                // the kernel radius is 12.
                int[] blur = gaussian(scaleExact(src, BLUR_W, BLUR_H), 4.0);
                ByteArrayOutputStream out = new ByteArrayOutputStream(full.getWidth() * full.getHeight());
                ImageIO.write(full, "png", out);
                byte[] png = out.toByteArray();
                int w = full.getWidth();
                int h = full.getHeight();
                // Texture creation is posted to the client executor rather than done on this
                // worker thread.
                class_310.method_1551().execute(() -> upload(id, png, w, h, blur));
            } catch (Exception e) {
                NexaClient.LOG.warn("Nie można wczytać tapety {} ({}): {}", id, file.path(), e.toString());
            }
        });
    }

    private static void upload(String id, byte[] png, int w, int h, int[] blur) {
        try {
            class_1044 tex = Compat.createLinearTexture(class_1011.method_4309(new ByteArrayInputStream(png)));
            String texPath = "wallpaper/" + (textureSeq++);
            Compat.registerTexture(class_310.method_1551(), texPath, tex);
            LOADED.put(id, new Loaded(texPath, w, h, blur));
            // Runs after the put, so the wallpaper just loaded counts toward the size check and is
            // always kept.
            evictUnused(id);
        } catch (Exception e) {
            NexaClient.LOG.warn("Nie można przesłać tekstury tapety {}: {}", id, e.toString());
        } finally {
            LOADING.remove(id);
        }
    }

    private static void evictUnused(String keep) {
        // With two or fewer loaded, nothing is evicted. Otherwise every entry except keep, the
        // current id and the previous id has its texture released and is removed. For example,
        // with A, B and C loaded, keep C, current B and previous A, nothing is removed.
        if (LOADED.size() <= 2) return;
        String cur = Wallpapers.currentId();
        String prev = Wallpapers.previousId();
        LOADED.entrySet().removeIf(entry -> {
            String k = entry.getKey();
            if (k.equals(keep) || k.equals(cur) || k.equals(prev)) return false;
            Compat.releaseTexture(class_310.method_1551(), entry.getValue().texPath);
            return true;
        });
    }

    public static boolean draw(class_332 g, String id, int width, int height, float focalX, float focalY,
                               float alpha) {
        Loaded loaded = LOADED.get(id);
        // Returns false only when the id isn't loaded. A near-invisible alpha skips drawing but
        // still reports the wallpaper as ready.
        if (loaded == null || alpha <= 0.003f) return loaded != null;
        // The image is drawn 5% larger than the area so the focal shift can slide it without
        // exposing edges. For width 1000, aw is 1050 and maxDx is 50, so ox runs from 0 at focalX
        // -1, through -25 at 0, to -50 at 1.
        float scale = 1.05f;
        float aw = width * scale;
        float ah = height * scale;
        float maxDx = aw - width;
        float maxDy = ah - height;
        float ox = -maxDx / 2f - focalX * maxDx / 2f;
        float oy = -maxDy / 2f - focalY * maxDy / 2f;
        // The larger ratio makes the image cover the whole area. u and v are the source region
        // that fits, centered by uOff and vOff. For a 2560x1600 texture on 1920x1080, aw 2016 and
        // ah 1134 give cover 0.7875, u 2560, v 1440 and vOff 80.
        float cover = Math.max(aw / loaded.width, ah / loaded.height);
        int u = Math.max(1, Math.round(aw / cover));
        int v = Math.max(1, Math.round(ah / cover));
        float uOff = (loaded.width - u) / 2f;
        float vOff = (loaded.height - v) / 2f;
        Compat.pushTranslate(g, ox, oy);
        Compat.blit(g, loaded.texPath, 0, 0, Math.round(aw), Math.round(ah), uOff, vOff, u, v, loaded.width, loaded.height,
                Draw.rgba(0xFFFFFF, alpha));
        Compat.pop(g);
        return true;
    }

    public static int blurredColor(String id, float screenX, float screenY, int width, int height,
                                   float focalX, float focalY) {
        Loaded loaded = LOADED.get(id);
        // Fallback opaque dark color for when the wallpaper isn't loaded yet.
        if (loaded == null) return 0xFF0B0B12;
        float scale = 1.05f;
        float aw = width * scale;
        float ah = height * scale;
        float ox = -(aw - width) / 2f - focalX * (aw - width) / 2f;
        float oy = -(ah - height) / 2f - focalY * (ah - height) / 2f;
        float cover = Math.max(aw / loaded.width, ah / loaded.height);
        // Inverts draw's mapping: screen point to offset position to texture pixel. The next line
        // scales to 0..BLUR_W-1 so that the texture's right edge lands on the last blur column.
        float u = (loaded.width - aw / cover) / 2f + ((screenX - ox) / aw) * (aw / cover);
        float v = (loaded.height - ah / cover) / 2f + ((screenY - oy) / ah) * (ah / cover);
        return sample(loaded.blurred, (u / loaded.width) * (BLUR_W - 1), (v / loaded.height) * (BLUR_H - 1));
    }

    private static int sample(int[] img, float fx, float fy) {
        // Clamping to just below the last index keeps ix+1 and iy+1 inside the array for the
        // bilinear blend. The result is forced opaque.
        float cx = Math.max(0, Math.min(BLUR_W - 1 - 1e-3f, fx));
        float cy = Math.max(0, Math.min(BLUR_H - 1 - 1e-3f, fy));
        int ix = (int) cx;
        int iy = (int) cy;
        float tx = cx - ix;
        float ty = cy - iy;
        int c00 = img[iy * BLUR_W + ix];
        int c10 = img[iy * BLUR_W + ix + 1];
        int c01 = img[(iy + 1) * BLUR_W + ix];
        int c11 = img[(iy + 1) * BLUR_W + ix + 1];
        return Draw.lerp(Draw.lerp(c00, c10, tx), Draw.lerp(c01, c11, tx), ty) | 0xFF000000;
    }

    private static BufferedImage scaleToFit(BufferedImage src, int maxW, int maxH) {
        // s is capped at 1, so images are never enlarged. For 3840x2160, s is min(0.667, 0.741),
        // which gives 2560x1440.
        float s = Math.min(1f, Math.min((float) maxW / src.getWidth(), (float) maxH / src.getHeight()));
        int w = Math.max(1, Math.round(src.getWidth() * s));
        int h = Math.max(1, Math.round(src.getHeight() * s));
        // The source is returned as-is only when no shrinking is needed and it is already
        // INT_ARGB. Otherwise redrawing also converts it to that type.
        if (s >= 1f && src.getType() == BufferedImage.TYPE_INT_ARGB) return src;
        return scaleExact(src, w, h);
    }

    private static BufferedImage scaleExact(BufferedImage src, int w, int h) {
        BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = dst.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g.drawImage(src, 0, 0, w, h, null);
        g.dispose();
        return dst;
    }

    /**
     * Separable blur: a horizontal pass writes tmp, then a vertical pass writes out, with
     * coordinates clamped at the edges. The kernel has 2r+1 taps with r = ceil(3·sigma),
     * normalized to sum to 1. Alpha is dropped and channel sums are truncated to int.
     */
    static int[] gaussian(BufferedImage src, double sigma) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] img = src.getRGB(0, 0, w, h, null, 0, w);
        int r = (int) Math.ceil(sigma * 3);
        double[] kernel = new double[r * 2 + 1];
        double sum = 0;
        for (int i = -r; i <= r; i++) {
            double v = Math.exp(-(i * i) / (2.0 * sigma * sigma));
            kernel[i + r] = v;
            sum += v;
        }
        for (int i = 0; i < kernel.length; i++) kernel[i] /= sum;
        int[] tmp = new int[w * h];
        int[] out = new int[w * h];
        for (int pass = 0; pass < 2; pass++) {
            int[] from = pass == 0 ? img : tmp;
            int[] to = pass == 0 ? tmp : out;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    double rs = 0, gs = 0, bs = 0;
                    for (int k = -r; k <= r; k++) {
                        int sx = pass == 0 ? Math.max(0, Math.min(w - 1, x + k)) : x;
                        int sy = pass == 0 ? y : Math.max(0, Math.min(h - 1, y + k));
                        int c = from[sy * w + sx];
                        double f = kernel[k + r];
                        rs += ((c >> 16) & 0xFF) * f;
                        gs += ((c >> 8) & 0xFF) * f;
                        bs += (c & 0xFF) * f;
                    }
                    to[y * w + x] = 0xFF000000 | ((int) rs << 16) | ((int) gs << 8) | (int) bs;
                }
            }
        }
        return out;
    }

    public static List<String> ids() {
        return NexaConfig.wallpapers().stream().map(NexaConfig.WallpaperFile::id).toList();
    }

    public static String name(String id) {
        NexaConfig.WallpaperFile f = NexaConfig.wallpaperFile(id);
        // Falls back to the raw id when no file is configured for it.
        return f == null ? id : f.name();
    }

    static boolean exists(String path) {
        return Files.isRegularFile(Path.of(path));
    }

    /**
     * Immutable record of an upload: texture path, pixel size after scaling, and the 192x108
     * blurred ARGB array read by sample.
     */
    private static final class Loaded {
        final String texPath;
        final int width;
        final int height;
        final int[] blurred;

        Loaded(String texPath, int width, int height, int[] blurred) {
            this.texPath = texPath;
            this.width = width;
            this.height = height;
            this.blurred = blurred;
        }
    }
}
