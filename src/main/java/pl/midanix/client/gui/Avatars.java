/*
 * Draws 8 by 8 player faces from skins fetched over HTTP, keyed by player name. The first draw for
 * a name starts a background download through request. The finished face is stored in FACES, which
 * later draws read. Until a face exists, both draw methods show a tinted tile with the name's
 * first letter. drawRounded trims the corners row by row in screen pixels, while draw paints 64
 * square blocks.
 */
package pl.midanix.client.gui;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import net.minecraft.class_310;
import net.minecraft.class_332;

import pl.midanix.client.NexaClient;

/** Twarze graczy wycinane ze skinów pobieranych z "mc-heads.net"; do czasu pobrania rysowany jest inicjał. */
public final class Avatars {
    private Avatars() {}

    /** Pobrane twarze 8x8 (ARGB) według nazwy gracza. */
    private static final Map<String, int[]> FACES = new ConcurrentHashMap<>();
    /**
     * Marks names whose download has started. Entries are never removed, so a name is fetched at
     * most once, even after a failure.
     */
    private static final Map<String, Boolean> REQUESTED = new ConcurrentHashMap<>();
    private static final HttpClient HTTP = HttpClient.newBuilder()
            .connectTimeout(Duration.ofSeconds(6))
            .followRedirects(HttpClient.Redirect.NORMAL)
            .build();

    private static void request(String name) {
        // putIfAbsent checks and marks the name in one atomic step, so concurrent draws start at
        // most one download per name.
        if (REQUESTED.putIfAbsent(name, true) != null) return;
        CompletableFuture.runAsync(() -> {
            try {
                HttpRequest request = HttpRequest.newBuilder(URI.create("https://mc-heads.net/skin/"
                        + URLEncoder.encode(name, StandardCharsets.UTF_8)))
                        .timeout(Duration.ofSeconds(10))
                        .header("User-Agent", "nexa-client/1.0")
                        .GET()
                        .build();
                var response = HTTP.send(request, HttpResponse.BodyHandlers.ofInputStream());
                // Non-200 responses, unreadable images and images narrower than 64 pixels end with
                // no face stored, which leaves the letter tile in place.
                if (response.statusCode() != 200) { response.body().close(); return; }
                BufferedImage skin;
                try (InputStream in = response.body()) {
                    skin = ImageIO.read(in);
                }
                if (skin == null || skin.getWidth() < 64) return;

                // Skin 64x32 całkowicie nieprzezroczysty w prawej górnej części nie ma prawdziwej drugiej warstwy.
                boolean legacy = skin.getHeight() == 32
                        && !rightSideHasOverlay(skin);

                int[] face = new int[64];
                for (int y = 0; y < 8; y++) {
                    for (int x = 0; x < 8; x++) {
                        // Face pixels come from columns and rows 8 to 15 with alpha forced opaque;
                        // overlay pixels come from columns 40 to 47 on the same rows.
                        int base = skin.getRGB(8 + x, 8 + y) | 0xFF000000; // twarz
                        int over = legacy ? 0 : skin.getRGB(40 + x, 8 + y);   // druga warstwa głowy
                        // Overlay pixels with alpha up to 0x10 are ignored. Otherwise the overlay
                        // goes to Draw.lerp with weight alpha / 255, so alpha 0x80 gives about
                        // 0.50.
                        face[y * 8 + x] = (over >>> 24) > 0x10
                                ? Draw.lerp(base, over | 0xFF000000, (over >>> 24) / 255f)
                                : base;
                    }
                }
                // The array is stored only after it is fully built, so readers see either no entry
                // or a complete face.
                FACES.put(name, face);
            } catch (Exception e) {
                // Any failure is logged with the name and swallowed; the name stays in REQUESTED.
                NexaClient.LOG.warn("Nie udało się pobrać skina {}: {}", name, e.toString());
            }
        });
    }

    /** True, gdy w prawej górnej części skina jest choć jeden przezroczysty piksel. */
    private static boolean rightSideHasOverlay(BufferedImage skin) {
        for (int y = 0; y < 16; y++) {
            for (int x = 32; x < 64; x++) {
                // A pixel with alpha below 128 counts as translucent.
                if ((skin.getRGB(x, y) >>> 24 & 0xFF) < 128) return true;
            }
        }
        return false;
    }

    /** Rysuje twarz o zaokrąglonych rogach, wiersz po wierszu pikseli ekranu. */
    public static void drawRounded(class_332 graphics, String name, int x, int y, int s, int radius, float alpha) {
        request(name);
        int[] face = FACES.get(name);
        // The radius is clamped to the range 0 to s / 2, so the top and bottom corner arcs never
        // overlap.
        radius = Math.max(0, Math.min(radius, s / 2));
        if (face == null) {
            Draw.roundRect(graphics, x, y, s, s, radius, Draw.rgba(NexaButton.VIOLET, 0.55F * alpha));
            Draw.centered(graphics, class_310.method_1551().field_1772,
                    name.isEmpty() ? "?" : name.substring(0, 1).toUpperCase(), x + s / 2f, y + s / 2f - 4f, Draw.rgba(0xFFFFFF, alpha), false);
            return;
        }
        // Each skin pixel covers s / 8 screen pixels. With s = 20 a block is 2.5 wide, and the
        // skin row is the floor of py / 2.5, capped at 7.
        float step = s / 8f;
        for (int py = 0; py < s; py++) {
            float cy = py + 0.5f;
            int inset = 0;
            // inset is how far the corner arc sits from the side on this row: with radius 4 and cy
            // 0.5 it is round(4 - sqrt(16 - 12.25)) = round(2.06) = 2.
            if (cy < radius) inset = Math.round(radius - (float) Math.sqrt(Math.max(0, radius * radius - (radius - cy) * (radius - cy))));
            else if (cy > s - radius) inset = Math.round(radius - (float) Math.sqrt(Math.max(0, radius * radius - (cy - (s - radius)) * (cy - (s - radius)))));
            int row = Math.min(7, (int) (py / step));
            for (int sx = 0; sx < 8; sx++) {
                // Block edges are rounded to whole pixels and trimmed to the inset; blocks left
                // with no width are skipped.
                int x0 = Math.max(inset, Math.round(sx * step));
                int x1 = Math.min(s - inset, Math.round((sx + 1) * step));
                if (x1 <= x0) continue;
                int color = Draw.alpha(face[row * 8 + sx], alpha);
                // Colours whose alpha becomes 0 after Draw.alpha are skipped instead of drawn.
                if (color >>> 24 == 0) continue;
                graphics.method_25294(x + x0, y + py, x + x1, y + py + 1, color);
            }
        }
    }

    /** Rysuje kwadratową twarz skina w {@code x, y} o boku {@code size}. */
    public static void draw(class_332 graphics, String name, float x, float y, int size, float alpha) {
        request(name);
        int[] face = FACES.get(name);
        float block = size / 8f;
        if (face == null) {
            // The placeholder here uses a fixed corner radius of 3, whatever the size.
            Draw.roundRect(graphics, x, y, size, size, 3, Draw.rgba(NexaButton.VIOLET, 0.55F * alpha));
            Draw.centered(graphics, class_310.method_1551().field_1772,
                    name.isEmpty() ? "?" : name.substring(0, 1).toUpperCase(), x + size / 2f, y + size / 2f - 4f, Draw.rgba(0xFFFFFF, alpha), false);
            return;
        }
        for (int py = 0; py < 8; py++) {
            for (int px = 0; px < 8; px++) {
                // Unlike drawRounded, blocks are placed at fractional positions without rounding
                // or corner trimming.
                float x0 = x + px * block;
                float y0 = y + py * block;
                Draw.rect(graphics, x0, y0, x0 + block, y0 + block, Draw.alpha(face[py * 8 + px], alpha));
            }
        }
    }
}
