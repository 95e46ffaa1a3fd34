/*
 * Loads the logo PNGs in three sizes once, on first draw, and registers each as a texture. draw()
 * then picks the smallest texture covering the requested size in real pixels and stretches it into
 * the given square.
 */
package pl.midanix.client.gui;

import java.io.InputStream;

import net.minecraft.class_1011;
import net.minecraft.class_1041;
import net.minecraft.class_310;
import net.minecraft.class_332;

import pl.midanix.client.NexaClient;
import pl.midanix.client.compat.Compat;

/** Logo NEXA renderowane jako tekstura z plików PNG. */
public final class NexaLogo {
    /**
     * Must stay in ascending order, because draw() picks the first size that reaches the target.
     */
    private static final int[] SIZES = {16, 32, 64};
    private static final String[] PATHS = new String[SIZES.length];
    /**
     * Once set, loading is never retried and draw() does nothing.
     */
    private static boolean failed;

    private NexaLogo() {
    }

    private static boolean ensureLoaded() {
        if (failed) {
            return false;
        }
        // A non-null PATHS[0] marks a completed load. Because failed is checked first, a failure
        // after the first size was registered still disables drawing.
        if (PATHS[0] != null) {
            return true;
        }
        try {
            for (int i = 0; i < SIZES.length; i++) {
                String asset = "/assets/nexa-client/textures/gui/nexa_logo_" + SIZES[i] + ".png";
                try (InputStream in = NexaLogo.class.getResourceAsStream(asset)) {
                    if (in == null) {
                        throw new IllegalStateException("brak " + asset);
                    }
                    class_1011 img = class_1011.method_4309(in);
                    String path = "dynamic/nexa_logo_" + SIZES[i];
                    Compat.registerTexture(class_310.method_1551(), path, Compat.createLinearTexture(img));
                    PATHS[i] = path;
                }
            }
            return true;
        } catch (Exception e) {
            failed = true;
            NexaClient.LOG.warn("Nie mo\u017cna wczyta\u0107 logo NEXA: {}", e.toString());
            return false;
        }
    }

    /** Rysuje kwadratowe logo o boku {@code size} (GUI px). */
    public static void draw(class_332 g, int x, int y, int size, float alpha) {
        if (alpha <= 0.01f || !ensureLoaded()) {
            return;
        }
        // wybierz najmniejszą teksturę nie mniejszą niż docelowy rozmiar w pikselach ekranu (GUI px * skala GUI)
        class_1041 win = class_310.method_1551().method_22683();
        // The ratio of method_4489 to method_4486 is used as the GUI scale, falling back to 1 when
        // method_4486 is 0. For example, 1920 / 960 gives 2.
        double guiScale = win.method_4486() > 0 ? (double) win.method_4489() / win.method_4486() : 1;
        double target = size * guiScale;
        // Defaults to the largest size. With size 20 and scale 2 the target is 40, so 64 is
        // chosen. A target of 100 also gets 64.
        int idx = SIZES.length - 1;
        for (int i = 0; i < SIZES.length; i++) {
            if (SIZES[i] >= target) {
                idx = i;
                break;
            }
        }
        int src = SIZES[idx];
        // Draws the whole src × src texture scaled into a size × size square, tinted white with
        // the given alpha.
        Compat.blit(g, PATHS[idx], x, y, size, size, 0f, 0f, src, src, src, src, Draw.rgba(0xFFFFFF, alpha));
    }
}
