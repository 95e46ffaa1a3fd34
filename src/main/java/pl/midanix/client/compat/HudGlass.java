/*
 * Replaces some of the game's HUD sprites with glass-style drawing, but only when
 * NexaClient.restyleVanillaWidgets() is on and the sprite id's namespace is "minecraft". sprite
 * and xpProgress return false when they drew nothing and true once a replacement was drawn. Every
 * panel goes through glass, which tries GpuGlass.shape first and falls back to Glass.pill when
 * that returns false.
 */
package pl.midanix.client.compat;

import net.minecraft.class_2960;
import net.minecraft.class_332;

import pl.midanix.client.NexaClient;
import pl.midanix.client.gui.Draw;
import pl.midanix.client.gui.Glass;

/**
 * Szklane odpowiedniki grafik HUD Minecrafta (hotbar, selekcja, sloty drugiej ręki
 * i pasek doświadczenia).
 */
public final class HudGlass {
    /**
     * TINT goes only to GpuGlass.shape; RIM goes to both GpuGlass.shape and the Glass.pill
     * fallback, so changing RIM alters both paths.
     */
    private static final int TINT = 0x570F1219;
    private static final int RIM = 0x33FFFFFF;
    /**
     * CYAN and EMERALD have no alpha byte; they are always passed through Draw.rgba with an alpha
     * fraction before use.
     */
    private static final int CYAN = 0x38BDF8;
    private static final int EMERALD = 0x34D399;

    private HudGlass() {}

    /**
     * Podstawowa grafika widgetu. Zwraca true, gdy grafika została narysowana.
     */
    public static boolean sprite(class_332 graphics, class_2960 id, int x, int y, int width, int height) {
        if (!NexaClient.restyleVanillaWidgets() || !"minecraft".equals(id.method_12836())) {
            return false;
        }
        switch (id.method_12832()) {
            case "hud/hotbar" -> {
                glass(graphics, x, y, width, height, 10);
                for (int i = 1; i < 9; i++) { // przegródki między slotami
                    // With i from 1 to 8 the dividers sit 20 pixels apart, starting at dx = x + 21
                    // for i = 1; each divider is one pixel wide and inset 5 pixels from the top
                    // and bottom.
                    int dx = x + 1 + i * 20;
                    Draw.rect(graphics, dx, y + 5, dx + 1, y + height - 5, 0x1AFFFFFF);
                }
            }
            case "hud/hotbar_selection" -> {
                // The highlight is a fixed 20 by 20 square offset by 2 from x and y, so the width
                // and height arguments are ignored for this sprite.
                float rx = x + 2;
                float ry = y + 2;
                float size = 20;
                // Poświata, wypełnienie i obwódka zaznaczonego slotu.
                Draw.glow(graphics, rx, ry, size, size, 5, Draw.rgba(CYAN, 0.30F), 3);
                Draw.roundRect(graphics, rx, ry, size, size, 5, 0x3838BDF8);
                Draw.roundBorder(graphics, rx, ry, size, size, 5, 0xBF38BDF8);
            }
            // The offhand slots also ignore width and height and draw a fixed 20 by 20 panel with
            // radius 6; the left and right cases differ only in the x offset, 1 versus 8.
            case "hud/hotbar_offhand_left" -> glass(graphics, x + 1, y + 2, 20, 20, 6);
            case "hud/hotbar_offhand_right" -> glass(graphics, x + 8, y + 2, 20, 20, 6);
            // The radius is half the height, so the bar ends are fully rounded; for example,
            // height 5 gives radius 2.5.
            case "hud/experience_bar_background" -> glass(graphics, x, y, width, height, height / 2f);
            // Other paths in the minecraft namespace are left alone and report false.
            default -> {
                return false;
            }
        }
        return true;
    }

    /** Żelowy pasek doświadczenia z połyskiem. */
    public static boolean xpProgress(class_332 graphics, class_2960 id, int x, int y, int width, int height, int fill) {
        if (!NexaClient.restyleVanillaWidgets()
                || !"minecraft".equals(id.method_12836())
                || !"hud/experience_bar_progress".equals(id.method_12832())) {
            return false;
        }
        // A zero or negative width reports true even though nothing is drawn.
        if (width <= 0) return true;
        // The rectangle given here runs from x to x + width and extends two pixels above and below
        // the bar; the drawing sits between this call and method_44380.
        graphics.method_44379(x, y - 2, x + width, y + height + 2);
        // All three layers end at x + fill, inset by one or two pixels: with fill 50 the gradient
        // spans x + 1 to x + 49 and the top line spans x + 2 to x + 48.
        Draw.rect(graphics, x + 1, y - 1, x + fill - 1, y, Draw.rgba(CYAN, 0.12F));
        Draw.gradientH(graphics, x + 1, y + 1, x + fill - 1, y + height - 1,
                Draw.rgba(CYAN, 0.95F), Draw.rgba(EMERALD, 0.95F), 24);
        Draw.rect(graphics, x + 2, y + 1, x + fill - 2, y + 2, 0x59FFFFFF);
        graphics.method_44380();
        return true;
    }

    /** Szyba rysowana na GPU, z zapasowym rysowaniem, gdy to się nie uda. */
    private static void glass(class_332 graphics, float x, float y, float w, float h, float radius) {
        // If GpuGlass.shape returns true the panel is finished; otherwise Glass.pill draws it with
        // a fixed fill colour and the same RIM, and the radius is not passed to it.
        if (GpuGlass.shape(graphics, x, y, w, h, radius, 0f, TINT, RIM, 0.70F, 0.15F, 0.22F, 1F)) return;
        Glass.pill(graphics, x, y, w, h, 0x8C0F1219, RIM);
    }
}
