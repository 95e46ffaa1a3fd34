/*
 * Builds the coordinates readout as label/value rows, with up to three rows per module. lines()
 * rereads the player and level on every call, and width(), height() and draw() each call it and
 * apply the same padding arithmetic, so the measured and drawn sizes agree. draw() prefers a glass
 * panel drawn at the scaled size in screen space, and falls back to HudRenderer.panel inside the
 * pushed transform.
 */
package pl.midanix.client.hud;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_746;

import pl.midanix.client.compat.Compat;
import pl.midanix.client.compat.GpuGlass;
import pl.midanix.client.gui.Draw;
import pl.midanix.client.gui.ReGlassBridge;

/**
 * The coordinates HUD: the live XYZ readout, the optional cross-dimension column (the Nether's
 * coordinates are the overworld's divided or multiplied by 8), and the optional heading.
 */
public final class CoordsRenderer {
    private static final int PAD_X = 6;
    private static final int PAD_Y = 4;
    private static final int LINE = 10;

    private CoordsRenderer() {}

    /** One row: a readout line. */
    private record Line(String label, String value) {}

    /**
     * Indexed together with AXES, so entry i of each describes the same 45° sector.
     */
    private static final String[] DIRS = {"Południe", "Płd.-zach.", "Zachód", "Płn.-zach.",
            "Północ", "Płn.-wsch.", "Wschód", "Płd.-wsch."};
    /** Axis directions matching DIRS, starting from south (+Z). */
    private static final String[] AXES = {"+Z", "-X +Z", "-X", "-X -Z", "-Z", "+X -Z", "+X", "+X +Z"};

    /** The readout lines for a module; sample values stand in when there is no player. */
    private static List<Line> lines(HudConfig.Module m) {
        class_310 mc = class_310.method_1551();
        class_746 p = mc.field_1724;
        List<Line> lines = new ArrayList<>(3);
        // Without a player the readout shows fixed sample coordinates.
        double x = p != null ? p.method_23317() : 128.5, y = p != null ? p.method_23318() : 64, z = p != null ? p.method_23321() : -256.5;
        float yaw = p != null ? p.method_36454() : 180f;
        lines.add(new Line("XYZ: ", String.format(Locale.ROOT, "%d / %d / %d", floor(x), floor(y), floor(z))));
        if (m.showNether) {
            boolean inNether = mc.field_1687 != null && mc.field_1687.method_27983() == class_1937.field_25180;
            // In the Nether the factor is 8, otherwise 0.125. For example, x = 128.5 becomes
            // floor(16.06) = 16, and z = -256.5 becomes floor(-32.06) = -33.
            double s = inNether ? 8 : 0.125;
            lines.add(new Line(inNether ? "Overworld: " : "Nether: ",
                    String.format(Locale.ROOT, "%d / %d", floor(x * s), floor(z * s))));
        }
        if (m.showDirection) {
            // Rounds the yaw to the nearest 45° sector and wraps it into 0..7. Yaw 180 gives index
            // 4 ("-Z"), and yaw -100 rounds to -2 and wraps to 6 ("+X").
            int idx = Math.floorMod(Math.round(yaw / 45f), 8);
            lines.add(new Line("Kierunek: ", DIRS[idx] + " (" + AXES[idx] + ")"));
        }
        return lines;
    }

    private static int floor(double v) { return (int) Math.floor(v); }

    public static int width(HudConfig.Module m) {
        class_327 font = class_310.method_1551().field_1772;
        int w = 0;
        for (Line line : lines(m)) w = Math.max(w, font.method_1727(line.label() + line.value()));
        // The width is the widest label+value string plus PAD_X on both sides.
        return w + PAD_X * 2;
    }

    public static int height(HudConfig.Module m) {
        // The last row drops 2 px of line spacing. Three rows give 3·10 + 8 − 2 = 36.
        return lines(m).size() * LINE + PAD_Y * 2 - 2;
    }

    /** Draws the module at the given position and alpha. */
    public static void draw(class_332 g, HudConfig.Module m, float x, float y, float alpha) {
        class_327 font = class_310.method_1551().field_1772;
        var lines = lines(m);
        int w = 0;
        for (Line line : lines) w = Math.max(w, font.method_1727(line.label() + line.value()));
        w += PAD_X * 2;
        int h = lines.size() * LINE + PAD_Y * 2 - 2;
        float s = m.scaleF();
        // ReGlassBridge is tried first, and GpuGlass only if it returns false. Below alpha 0.3
        // neither is attempted.
        boolean glass = m.background && alpha > 0.3f
                && (ReGlassBridge.glass(g, x, y, w * s, h * s, 6f * s, 0f, 0x0B0B12,
                        m.opacity / 100f * 0.6f, 0)
                || GpuGlass.shape(g, x, y, w * s, h * s, 6f * s, 0f, Draw.rgba(0x0B0B12, m.opacity / 100f * 0.8f), 0x38FFFFFF, 0.8f, 0.15f, 0.18f, alpha));
        // Everything after this is drawn in the module's unscaled units. The finally block pops
        // the transform even if a draw call throws.
        Compat.pushTransform(g, x, y, s);
        try {
            // The fallback panel only runs when neither glass panel was drawn, so the background
            // never appears twice.
            if (m.background && !glass) HudRenderer.panel(g, w, h, m.opacity / 100f * alpha, alpha);
            int ly = PAD_Y;
            for (Line line : lines) {
                int lx = PAD_X;
                Draw.text(g, font, line.label(), lx, ly, Draw.rgba(m.textColor, alpha), m.shadow);
                // The value starts right after the label's pixel width and uses the accent colour
                // rather than the text colour.
                Draw.text(g, font, line.value(), lx + font.method_1727(line.label()), ly, Draw.rgba(m.accentColor, alpha), m.shadow);
                ly += LINE;
            }
        } finally {
            Compat.pop(g);
        }
    }
}
