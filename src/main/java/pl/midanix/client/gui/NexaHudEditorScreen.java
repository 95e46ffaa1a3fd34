/*
 * Lets the user drag HUD modules to new screen positions. onClick hit-tests the cursor with at()
 * and records the grab offset. Each frame, renderContent continues the drag through drag() while
 * Input.leftDown() holds, and saves HudConfig once the button is released. drag() fills the shared
 * guides list with the snap lines it used, and renderContent draws them. Positions are stored as
 * fractions of field_22789 and field_22790, so they scale with the screen.
 */
package pl.midanix.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import pl.midanix.client.NexaConfig;
import pl.midanix.client.hud.HudConfig;
import pl.midanix.client.hud.HudRenderer;

/** Edytor pozycji HUD: przeciągnij moduł myszą – przyciąga do krawędzi, środka i innych modułów. */
public class NexaHudEditorScreen extends NexaScreen {
    /**
     * Largest distance, in GUI pixels, at which a module edge or centre snaps to a guide line.
     */
    private static final int SNAP = 4;
    /**
     * Inset of the edge guides, so modules snap 4 px inside each border rather than flush with it.
     */
    private static final int MARGIN = 4;

    /**
     * Null while no drag is in progress. onClick sets it, and renderContent clears it on the first
     * frame the left button is up.
     */
    private HudConfig.Module dragging;
    /**
     * Module id handed to the settings screen. Every module click updates it.
     */
    private String lastModule = "fpscounter";
    /**
     * Cursor offset from the module's top-left corner at grab time, so the module does not jump
     * under the cursor. For example, grabbing 10 px right of the left edge keeps that 10 px while
     * moving.
     */
    private float grabX, grabY;
    /**
     * Rebuilt on every drag() call and read only by renderContent. It is cleared on release so the
     * lines disappear.
     */
    private final List<float[]> guides = new ArrayList<>(); // [x1,y1,x2,y2] wskazówki przyciągania

    public NexaHudEditorScreen(class_437 parent) {
        super(class_2561.method_43470("Edytuj pozycj\u0119 HUD"), parent);
    }

    /**
     * The wallpaper is drawn only when field_22787 or its field_1687 is null. Otherwise the
     * backdrop is also dimmed less (0.18 instead of 0.25).
     */
    @Override protected boolean drawWallpaper() { return field_22787 == null || field_22787.field_1687 == null; }
    @Override protected float backdropDim() { return field_22787 != null && field_22787.field_1687 != null ? 0.18f : 0.25f; }

    @Override
    protected void layout() {
        // Three 100 px buttons sit 30 px above the bottom edge, with offsets -154, -50 and +54
        // from the centre. This gives spans -154..-54, -50..50 and 54..154 with 4 px gaps.
        int by = field_22790 - 30;
        add(new NexaButton(field_22789 / 2 - 154, by, 100, 20, "Resetuj", () -> {
            HudConfig.resetPositions();
            toast("Przywr\u00f3cono domy\u015blne pozycje HUD");
        }).accent(NexaButton.VIOLET).delay(0.1f));
        add(new NexaButton(field_22789 / 2 - 50, by, 100, 20, "Ustawienia",
                () -> field_22787.method_1507(new NexaHudSettingsScreen(this, lastModule))).delay(0.15f));
        add(new NexaButton(field_22789 / 2 + 54, by, 100, 20, "Gotowe", this::method_25419).delay(0.2f));
    }

    /**
     * Grows each module's bounds [x, y, w, h] by 2 px on every side and keeps the last match in
     * HudConfig.all() order. That is also the draw order, so the topmost module wins. Returns null
     * if no module contains the point.
     */
    private HudConfig.Module at(int mx, int my) {
        HudConfig.Module hit = null;
        for (HudConfig.Module m : HudConfig.all()) {
            float[] b = HudRenderer.bounds(m, field_22789, field_22790);
            if (mx >= b[0] - 2 && mx < b[0] + b[2] + 2 && my >= b[1] - 2 && my < b[1] + b[3] + 2) {
                hit = m; // ostatni = na wierzchu
            }
        }
        return hit;
    }

    @Override
    protected void onClick(int mx, int my) {
        HudConfig.Module m = at(mx, my);
        if (m == null) return;
        float[] b = HudRenderer.bounds(m, field_22789, field_22790);
        dragging = m;
        lastModule = m.id;
        grabX = mx - b[0];
        grabY = my - b[1];
    }

    @Override
    protected void renderContent(class_332 g, int mx, int my, float dt) {
        float a = appear(0f);

        // przeciąganie, dopóki LPM jest wciśnięty; po puszczeniu zapis
        if (dragging != null) {
            // Releasing the button ends the drag on the next frame. That is the only place besides
            // method_25419 where positions are saved, so intermediate drag positions are not
            // written.
            if (Input.leftDown()) drag(mx, my);
            else { dragging = null; guides.clear(); HudConfig.save(); }
        }

        // siatka celownicza + wskazówki przyciągania
        Draw.rect(g, field_22789 / 2f, 0, field_22789 / 2f + 1, field_22790, Draw.rgba(0xFFFFFF, 0.05f * a));
        Draw.rect(g, 0, field_22790 / 2f, field_22789, field_22790 / 2f + 1, Draw.rgba(0xFFFFFF, 0.05f * a));
        for (float[] gd : guides) {
            // Math.max keeps every guide at least 1 px thick, even when its two coordinates
            // coincide.
            Draw.rect(g, gd[0], gd[1], Math.max(gd[0] + 1, gd[2]), Math.max(gd[1] + 1, gd[3]),
                    Draw.rgba(NexaButton.CYAN, 0.9f * a));
        }

        // The dragged module stays highlighted even if the cursor outruns it; otherwise the
        // hovered module is highlighted.
        HudConfig.Module highlight = dragging != null ? dragging : at(mx, my);
        for (HudConfig.Module m : HudConfig.all()) {
            float[] b = HudRenderer.bounds(m, field_22789, field_22790);
            // Disabled modules are still drawn, at 45% alpha, so they can be positioned.
            HudRenderer.draw(g, m, b[0], b[1], (m.enabled ? 1f : 0.45f) * a);
            int border = m == highlight ? Draw.rgba(NexaButton.CYAN, 0.95f * a) : Draw.rgba(0xFFFFFF, 0.3f * a);
            // A radius of half the height plus 2 gives a pill-shaped outline around the padded
            // bounds.
            Draw.roundBorder(g, b[0] - 2, b[1] - 2, b[2] + 4, b[3] + 4, Math.round(b[3] / 2 + 2), border);
            if (m == highlight) Draw.glow(g, b[0] - 2, b[1] - 2, b[2] + 4, b[3] + 4,
                    Math.round(b[3] / 2 + 2), Draw.rgba(NexaButton.CYAN, 0.35f * a), 3);
            String label = m.name() + (m.enabled ? "" : " (wy\u0142\u0105czony)");
            // The label goes 4 px below the module unless its 9 px line would reach within 36 px
            // of the bottom, where the buttons are. In that case it goes 12 px above. With
            // field_22790 = 240 and the module bottom at 200: 204 + 9 = 213 > 204, so the label is
            // drawn at the top minus 12.
            float ly = b[1] + b[3] + 4 + 9 > field_22790 - 36 ? b[1] - 12 : b[1] + b[3] + 4;
            Draw.text(g, field_22793, label, b[0], ly,
                    Draw.rgba(m == highlight ? 0x67E8F9 : 0xA1A1AA, a), true);
        }

        String hint = NexaConfig.clientName() + " \u2022 Edytuj pozycj\u0119 HUD";
        String tip = "Przeci\u0105gnij modu\u0142 mysz\u0105 \u2013 przyci\u0105ga do kraw\u0119dzi, \u015brodka i innych modu\u0142\u00f3w";
        Draw.centered(g, field_22793, hint, field_22789 / 2f, field_22790 / 2f - 24, Draw.rgba(0xFFFFFF, 0.9f * a), true);
        Draw.centered(g, field_22793, tip, field_22789 / 2f, field_22790 / 2f - 12, Draw.rgba(0xA1A1AA, 0.9f * a), false);
    }

    private void drag(int mx, int my) {
        float[] b = HudRenderer.bounds(dragging, field_22789, field_22790);
        float w = b[2], h = b[3];
        float nx = mx - grabX, ny = my - grabY;

        guides.clear();
        // Vertical guide x-values are the two margin lines and the centre, plus the left edge,
        // centre and right edge of every other module.
        List<Float> vGuides = new ArrayList<>(List.of(0f + MARGIN, field_22789 / 2f, field_22789 - 0f - MARGIN));
        List<Float> hGuides = new ArrayList<>(List.of(0f + MARGIN, field_22790 / 2f, field_22790 - 0f - MARGIN));
        for (HudConfig.Module m : HudConfig.all()) {
            if (m == dragging) continue;
            float[] mb = HudRenderer.bounds(m, field_22789, field_22790);
            vGuides.add(mb[0]); vGuides.add(mb[0] + mb[2] / 2); vGuides.add(mb[0] + mb[2]);
            hGuides.add(mb[1]); hGuides.add(mb[1] + mb[3] / 2); hGuides.add(mb[1] + mb[3]);
        }
        // Offsets of the dragged module's left edge, centre and right edge, so any of them can
        // align with a guide.
        float[] vEdges = {0, w / 2, w};
        float[] hEdges = {0, h / 2, h};
        // Starting at SNAP + 1 means a candidate must beat that distance to win, and ties keep the
        // earlier guide. The <= SNAP checks below still reject a winner that lies between SNAP and
        // SNAP + 1.
        float bestDx = SNAP + 1, bestDy = SNAP + 1, snapVx = Float.NaN, snapHy = Float.NaN;
        for (float g : vGuides) for (float e : vEdges) {
            float d = g - (nx + e);
            if (Math.abs(d) < Math.abs(bestDx)) { bestDx = d; snapVx = g; }
        }
        for (float g : hGuides) for (float e : hEdges) {
            float d = g - (ny + e);
            if (Math.abs(d) < Math.abs(bestDy)) { bestDy = d; snapHy = g; }
        }
        // Example: nx = 97, w = 20 and another module's left edge at 120. The right edge is at
        // 117, so d = 3, which is at most 4. nx becomes 100, and a full-height guide line is added
        // at x = 120.
        if (Math.abs(bestDx) <= SNAP) { nx += bestDx; guides.add(new float[]{snapVx, 0, snapVx + 1, field_22790}); }
        if (Math.abs(bestDy) <= SNAP) { ny += bestDy; guides.add(new float[]{0, snapHy, field_22789, snapHy + 1}); }

        // Clamping comes after snapping, so the whole module always stays inside the screen.
        nx = Math.max(0, Math.min(field_22789 - w, nx));
        ny = Math.max(0, Math.min(field_22790 - h, ny));
        // Stored relative to screen size: nx = 100 on a 400 px wide screen gives 0.25.
        dragging.x = nx / field_22789;
        dragging.y = ny / field_22790;
    }

    @Override
    public void method_25419() {
        // Closing mid-drag would skip the release branch in renderContent, so the position is
        // saved here instead.
        if (dragging != null) HudConfig.save();
        super.method_25419();
    }
}
