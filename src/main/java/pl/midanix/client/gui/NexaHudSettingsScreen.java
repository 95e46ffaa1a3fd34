/*
 * Edits the settings of one HUD module, chosen by moduleId, and shows a live preview. layout()
 * builds a list of Row entries; each Row holds a label, one or two NexaButtons, and an optional
 * value supplier. layout() then splits the rows into one or two columns and stores the geometry in
 * fields that renderContent reuses to draw labels and values beside the buttons. Every button
 * mutates the HudConfig entry directly and saves immediately through changed(). Footer buttons
 * switch to the next module's settings screen or open the position editor.
 */
package pl.midanix.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import pl.midanix.client.compat.Compat;
import pl.midanix.client.hud.HudConfig;
import pl.midanix.client.hud.HudRenderer;

/** Ustawienia jednego modułu HUD: skala, tło, kolor, cień, zależne od modułu opcje + podgląd. */
public class NexaHudSettingsScreen extends NexaScreen {

    /** Paleta kolorów: Biały / Cyjan / Fiolet / ... */
    private static final List<Swatch> PALETTE = List.of(
            new Swatch(0xFFFFFF, "Bia\u0142y"), new Swatch(0x06B6D4, "Cyjan"),
            new Swatch(0x8B5CF6, "Fiolet"), new Swatch(0x4ADE80, "Zielony"),
            new Swatch(0xFACC15, "\u017b\u00f3\u0142ty"), new Swatch(0xF87171, "Czerwony"),
            new Swatch(0xF472B6, "R\u00f3\u017c"), new Swatch(0xFB923C, "Pomara\u0144cz"),
            new Swatch(0xA1A1AA, "Szary"));

    /** Format zależny od modułu: FPS/Ping → label/brackets/compact. */
    private static final String[] FORMATS = {"label", "brackets", "compact"};

    /**
     * Looked up again through m() on every access, rather than holding the Module itself.
     */
    private final String moduleId;
    private final List<Row> rows = new ArrayList<>();
    /**
     * Panel geometry is computed in layout() and read by renderContent. The two must agree, or
     * labels drift from their buttons.
     */
    private float panelX, panelY, panelW, panelH;
    private int rowH, cols, colW, rowsTop;

    public NexaHudSettingsScreen(class_437 parent, String moduleId) {
        super(class_2561.method_43470("Ustawienia HUD"), parent);
        this.moduleId = moduleId;
    }

    private HudConfig.Module m() {
        return HudConfig.get(moduleId);
    }

    @Override protected float backdropDim() { return 0.35f; }

    /**
     * Called after every control mutation, so each click is persisted immediately.
     */
    private void changed() { HudConfig.save(); }

    private static String onOff(boolean b) { return b ? "W\u0142\u0105czone" : "Wy\u0142\u0105czone"; }
    // Wycinamy kanał alfa (ARGB → RGB) przy porównaniu z paletą.

    private static String colorName(int rgb) {
        // Colours not in the palette fall back to HudConfig.hex of the full value.
        for (Swatch s : PALETTE) if (s.rgb == (rgb & 0xFFFFFF)) return s.name;
        return HudConfig.hex(rgb);
    }

    /**
     * Steps to the palette entry after the matching RGB, wrapping from the last entry back to the
     * first. An unknown colour jumps to the first entry. The result carries no alpha bits, because
     * palette values are 24-bit.
     */
    private static int nextColor(int rgb) {
        for (int i = 0; i < PALETTE.size(); i++)
            if (PALETTE.get(i).rgb == (rgb & 0xFFFFFF)) return PALETTE.get((i + 1) % PALETTE.size()).rgb;
        return PALETTE.get(0).rgb;
    }

    /**
     * Shows a sample string: "fpscounter" gets FPS samples and every other module gets ping
     * samples. Any format other than "brackets" or "compact" renders as the label style.
     */
    private String formatName(String f) {
        boolean fps = "fpscounter".equals(moduleId);
        return switch (f) {
            case "brackets" -> fps ? "[420 FPS]" : "[18 ms]";
            case "compact" -> fps ? "420 fps" : "18 ms";
            default -> fps ? "FPS: 420" : "Ping: 18 ms";
        };
    }

    @Override
    protected void layout() {
        // Cleared so that repeated layout() calls do not append duplicate rows.
        rows.clear();
        // wiersze: zawsze Moduł / Skala / Tło / Krycie / Kolor tekstu / Cień + opcje zależne od modułu
        toggleRow("Modu\u0142", () -> m().enabled, b -> m().enabled = b);
        // Scale moves in steps of 10 and is clamped to 50..200, so pressing + at 200 leaves 200.
        stepRow("Skala", () -> m().scale + "%", d -> m().scale = Math.max(50, Math.min(200, m().scale + d * 10)));
        toggleRow("T\u0142o Liquid Glass", () -> m().background, b -> m().background = b);
        // Opacity moves in steps of 10 and is clamped to 0..100.
        stepRow("Krycie t\u0142a", () -> m().opacity + "%", d -> m().opacity = Math.max(0, Math.min(100, m().opacity + d * 10)));
        cycleRow("Kolor tekstu", () -> colorName(m().textColor), () -> m().textColor = nextColor(m().textColor));
        boolean keys = "keystrokes".equals(moduleId);
        // The row label depends on the module; the value cycles through the same palette as the
        // text colour.
        cycleRow(keys ? "Kolor wci\u015bni\u0119cia" : "pingdisplay".equals(moduleId) ? "Kolor sta\u0142y" : "Kolor akcentu (warto\u015b\u0107)",
                () -> colorName(m().accentColor), () -> m().accentColor = nextColor(m().accentColor));
        toggleRow("Cie\u0144 tekstu", () -> m().shadow, b -> m().shadow = b);
        if (keys) {
            toggleRow("Przyciski myszy (LPM / PPM)", () -> m().showMouse, b -> m().showMouse = b);
            toggleRow("Spacja", () -> m().showSpace, b -> m().showSpace = b);
        } else if ("coordinates".equals(moduleId)) {
            toggleRow("Przelicznik Nether / Overworld", () -> m().showNether, b -> m().showNether = b);
            toggleRow("Kierunek", () -> m().showDirection, b -> m().showDirection = b);
        } else {
            // If the current format is not in FORMATS, the loop ends at i = 3, and (3 + 1) % 3 = 1
            // selects "brackets".
            cycleRow("Format (prefiks/sufiks)", () -> formatName(m().format), () -> {
                int i = 0;
                while (i < FORMATS.length && !FORMATS[i].equals(m().format)) i++;
                m().format = FORMATS[(i + 1) % FORMATS.length];
            });
        }
        if ("pingdisplay".equals(moduleId)) {
            // Toggles between "fixed" and "dynamic". Any value other than "fixed", including one
            // never set, becomes "fixed".
            cycleRow("Kolor pingu",
                    () -> "fixed".equals(m().colorMode) ? "Sta\u0142y" : "Dynamiczny (<50 / 50\u2013120 / >120)",
                    () -> m().colorMode = "fixed".equals(m().colorMode) ? "dynamic" : "fixed");
        }

        // układ: 1 kolumna, a gdy nie mieści się wysokościowo – 2 kolumny
        rowH = 22;
        // The single-column height is a 40 px header, 22 px per row and a 64 px footer. For
        // example, 10 rows need 324 px, which exceeds 300 − 12 on a 300 px tall screen, so two
        // columns are used.
        int need = 40 + rows.size() * rowH + 64;
        cols = need > field_22790 - 12 ? 2 : 1;
        colW = cols == 2 ? Math.min(250, (field_22789 - 60) / 2) : Math.min(300, field_22789 - 40);
        // Ceiling division: 10 rows in 2 columns gives 5 per column, and 9 rows gives 5 and 4.
        int perCol = (rows.size() + cols - 1) / cols;
        // Total width is the columns, plus 12 px between columns, plus 12 px padding on each side.
        panelW = colW * cols + 12 * (cols - 1) + 24;
        panelH = 44 + perCol * rowH + 64;
        panelX = field_22789 / 2f - panelW / 2f;
        // The panel top is kept at least 6 px from the screen top when the panel is taller than
        // the screen.
        panelY = Math.max(6f, field_22790 / 2f - panelH / 2f);
        rowsTop = Math.round(panelY + 40);

        for (int i = 0; i < rows.size(); i++) {
            Row r = rows.get(i);
            // Rows fill column by column: row i goes to column i / perCol at slot i % perCol.
            int col = i / perCol, slot = i % perCol;
            int cx = Math.round(panelX + 12 + col * (colW + 12));
            int cy = rowsTop + slot * rowH;
            int right = cx + colW;
            // A single control is right-aligned, up to 120 px or half the column wide. Step rows
            // put minus at right − 84 and plus at right − 20, leaving a 44 px gap. renderContent
            // centres the value in that gap at plus.x − 22.
            if (r.controls.length == 1) {
                r.controls[0].w = Math.min(120, colW / 2);
                r.controls[0].x = right - r.controls[0].w;
                r.controls[0].y = cy;
            } else { // [−][+]
                r.controls[1].x = right - 20;
                r.controls[0].x = right - 20 - 64;
                r.controls[1].y = r.controls[0].y = cy;
            }
            // The staggered delay 0.05 + 0.02·i matches appear() in renderContent, so each label
            // fades in with its buttons.
            for (NexaButton b : r.controls) add(b.delay(0.05f + i * 0.02f));
        }
        // stopka: przełącznik modułu + edytor pozycji + gotowe
        int fy = Math.round(panelY + panelH - 28);
        int lx = Math.round(panelX + 12), rx = Math.round(panelX + panelW - 12);
        // Cycles fpscounter → pingdisplay → keystrokes → coordinates → fpscounter. Any other id
        // goes to fpscounter.
        String nextId = "fpscounter".equals(moduleId) ? "pingdisplay"
                : "pingdisplay".equals(moduleId) ? "keystrokes"
                : "keystrokes".equals(moduleId) ? "coordinates" : "fpscounter";
        // The next settings screen gets this screen's parent, not this screen, so Done returns
        // past the whole chain of module screens.
        add(new NexaButton(lx, fy, 104, 20, HudConfig.get(nextId).name() + " \u00bb",
                () -> field_22787.method_1507(new NexaHudSettingsScreen(parent, nextId)))
                .accent(NexaButton.VIOLET).delay(0.3f));
        add(new NexaButton(lx + 108, fy, 120, 20, "Edytuj pozycj\u0119 HUD",
                () -> field_22787.method_1507(new NexaHudEditorScreen(this))).delay(0.32f));
        add(new NexaButton(rx - 80, fy, 80, 20, "Gotowe", this::method_25419).delay(0.34f));
    }

    private void toggleRow(String label, Supplier<Boolean> get, Consumer<Boolean> set) {
        // The one-element array lets the click lambda refer to the button being constructed, so it
        // can update that button's label.
        final NexaButton[] ref = new NexaButton[1];
        ref[0] = new NexaButton(0, 0, 100, 20, onOff(get.get()), () -> {
            set.accept(!get.get());
            ref[0].label = onOff(get.get());
            changed();
        });
        // The null value supplier tells renderContent to draw no value text for single-button
        // rows.
        rows.add(new Row(label, new NexaButton[]{ref[0]}, () -> null));
    }

    private void cycleRow(String label, Supplier<String> value, Runnable cycle) {
        final NexaButton[] ref = new NexaButton[1];
        ref[0] = new NexaButton(0, 0, 100, 20, value.get(), () -> {
            cycle.run();
            ref[0].label = value.get();
            changed();
        });
        rows.add(new Row(label, new NexaButton[]{ref[0]}, () -> null));
    }

    private void stepRow(String label, Supplier<String> value, IntConsumer step) {
        // Step buttons keep fixed "-" and "+" labels. Their value is read from the supplier every
        // frame instead.
        NexaButton dec = new NexaButton(0, 0, 20, 20, "-", () -> { step.accept(-1); changed(); });
        NexaButton inc = new NexaButton(0, 0, 20, 20, "+", () -> { step.accept(1); changed(); });
        rows.add(new Row(label, new NexaButton[]{dec, inc}, value));
    }

    @Override
    protected void renderContent(class_332 g, int mx, int my, float dt) {
        float a = appear(0f);
        // The panel is drawn (1 − a) · 16 px lower than panelY, so it moves into place as a rises.
        // The buttons keep their layout positions.
        float py = panelY + (1 - a) * 16;
        panel(g, panelX, py, panelW, panelH, a);
        HudConfig.Module mod = m();
        Draw.text(g, field_22793, mod.name() + " \u2013 ustawienia", panelX + 16, py + 14, Draw.rgba(0xFFFFFF, a), true);
        Draw.gradientH(g, panelX + 16, py + 30, panelX + panelW - 16, py + 31,
                Draw.rgba(NexaButton.CYAN, 0.8f * a), Draw.rgba(NexaButton.VIOLET, 0.1f * a), 16);

        // podgląd na żywo (skalowany do miejsca na prawo od tytułu)
        float scale = Math.min(1f, 22f / (HudRenderer.height(mod) * mod.scaleF()));
        float pw = HudRenderer.width(mod) * mod.scaleF() * scale;
        // The preview is right-aligned 16 px inside the panel. The pop runs in finally so the
        // transform stack stays balanced if drawing throws.
        Compat.pushTransform(g, panelX + panelW - 16 - pw, py + 7, scale);
        try { HudRenderer.draw(g, mod, 0, 0, (mod.enabled ? 1f : 0.5f) * a); }
        finally { Compat.pop(g); }

        // wiersze
        int perCol = (rows.size() + cols - 1) / cols;
        for (int i = 0; i < rows.size(); i++) {
            Row r = rows.get(i);
            int col = i / perCol, slot = i % perCol;
            float cx = panelX + 12 + col * (colW + 12);
            float cy = rowsTop + slot * rowH;
            float ra = appear(0.05f + i * 0.02f);
            // The label is truncated to half the column minus 6 px, so it does not run under the
            // controls.
            String lab = Draw.fit(field_22793, r.label, colW / 2 - 6);
            Draw.text(g, field_22793, lab, cx + 4, cy + 6, Draw.rgba(0xE4E4E7, ra), false);
            String val = r.value.get();
            // Only step rows return a value, and they always have two controls, so controls[1]
            // exists here.
            if (val != null) {
                NexaButton plus = r.controls[1];
                Draw.centered(g, field_22793, val, plus.x - 22, cy + 6, Draw.rgba(0xFFFFFF, ra), true);
            }
        }
        Draw.text(g, field_22793, Draw.fit(field_22793, "Zmiany zapisuj\u0105 si\u0119 od razu i synchronizuj\u0105 z launcherem NEXA",
                (int) panelW - 24), panelX + 12, panelY + panelH - 44, Draw.rgba(0x71717A, a), false);
    }

    /**
     * value returns null for rows whose state is shown on the button itself.
     */
    private record Row(String label, NexaButton[] controls, Supplier<String> value) {}

    private record Swatch(int rgb, String name) {}
}
