/*
 * Shows a panel of on/off rows, each bound to one static flag in HudConfig.Features. layout()
 * builds the rows, sizes the panel from the row count and registers each row's button with the
 * base screen, which draws the buttons and routes clicks to them. A click flips the flag and saves
 * the config at once. renderContent() redraws every row's label from its getter each frame, so
 * flags changed elsewhere show up, and fades the option rows while the master noFog flag is off.
 */
package pl.midanix.client.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import pl.midanix.client.hud.HudConfig;

/**
 * Sub-screen with the NoFog "clean vision" toggles. Every option lives in
 * {@link HudConfig.Features} and is saved immediately on toggle. The master
 * switch sits on top and the per-feature rows dim out while it is off.
 */
public class NexaNoFogSettingsScreen extends NexaScreen {

    public NexaNoFogSettingsScreen(class_437 parent) {
        super(class_2561.method_43470("NoFog"), parent);
    }

    @Override
    protected float backdropDim() {
        // A heavier tint than the base default of 0.15, which keeps the text readable over the
        // backdrop.
        return 0.35F;
    }

    private static String onOff(boolean value) {
        return value ? "Włączone" : "Wyłączone";
    }

    @Override
    protected void layout() {
        // Each layout pass rebuilds every row, so the old rows must be cleared or they would pile
        // up alongside the new ones.
        rows.clear();

        // Master switch first, then the per-feature options.
        row("Moduł NoFog", "Główny przełącznik", () -> HudConfig.Features.noFog,
                on -> HudConfig.Features.noFog = on);
        row("Czysta woda", "Bez niebieskiej mgły pod wodą", () -> HudConfig.Features.noFogWater,
                on -> HudConfig.Features.noFogWater = on);
        row("Widoczność w lawie", "Bez gęstej mgły w lawie", () -> HudConfig.Features.noFogLava,
                on -> HudConfig.Features.noFogLava = on);
        row("Brak mgły terenowej", "Mgła odległości i atmosferyczna", () -> HudConfig.Features.noFogTerrain,
                on -> HudConfig.Features.noFogTerrain = on);
        row("Brak mgły w Netherze", "Gęsta mgła Netheru", () -> HudConfig.Features.noFogNether,
                on -> HudConfig.Features.noFogNether = on);
        row("Brak mgły w sypkim śniegu", "Mgła po wejściu w sypki śnieg", () -> HudConfig.Features.noFogSnow,
                on -> HudConfig.Features.noFogSnow = on);

        panelW = Math.min(320, this.field_22789 - 40);
        // Height comes from the row count: with the 6 rows above it is 44 + 6 * 24 + 60 = 248 px,
        // leaving room for the title above and the hint line and Done button below.
        panelH = 44 + rows.size() * ROW_H + 60;
        panelX = this.field_22789 / 2.0F - panelW / 2.0F;
        // Clamped to 6 px so a panel taller than the window stays anchored to the top instead of
        // going off-screen.
        panelY = Math.max(6, this.field_22790 / 2.0F - panelH / 2.0F);
        rowsTop = Math.round(panelY + 40);

        // Right edge of the button column, 12 px inside the panel; each 90 px button ends at this
        // edge.
        int rx = Math.round(panelX + panelW - 12);
        for (int i = 0; i < rows.size(); i++) {
            NexaButton b = rows.get(i).button();
            b.w = 90;
            b.x = rx - b.w;
            b.y = rowsTop + i * ROW_H;
            // Only row 0, the master switch, gets the accent colour.
            if (i == 0) {
                b.accent(NexaButton.VIOLET);
            }
            // Row i fades in after 0.05 + 0.02 * i seconds, the same delay renderContent passes to
            // appear() for that row's text, so each button and its label arrive together.
            add(b.delay(0.05F + i * 0.02F));
        }

        int by = Math.round(panelY + panelH - 28);
        // Done goes back to the parent screen through the base close method.
        add(new NexaButton(rx - 80, by, 80, 20, "Gotowe", this::method_25419).delay(0.30F));
    }

    private void row(String label, String hint, BooleanSupplier get, Consumer<Boolean> set) {
        // A one-element array lets the click lambda reach the very button it is being passed to,
        // which a local variable cannot do before it is assigned.
        final NexaButton[] holder = new NexaButton[1];
        holder[0] = new NexaButton(0, 0, 90, 20, onOff(get.getAsBoolean()), () -> {
            // The current value is read again at click time rather than captured, so the toggle
            // stays correct even if the flag changed after the row was built.
            set.accept(!get.getAsBoolean());
            holder[0].label = onOff(get.getAsBoolean());
            HudConfig.save();
        });
        rows.add(new Row(label, hint, get, holder[0]));
    }

    @Override
    protected void renderContent(class_332 ctx, int mouseX, int mouseY, float dt) {
        HudConfig.poll();

        float a = appear(0.0F);
        float y = panelY + (1.0F - a) * 16.0F;
        panel(ctx, panelX, y, panelW, panelH, a);
        Draw.text(ctx, this.field_22793, "NoFog – Czysta widoczność", panelX + 16, y + 14, Draw.rgba(0xFFFFFF, a), true);
        Draw.gradientH(ctx, panelX + 16, y + 30, panelX + panelW - 16, y + 31,
                Draw.rgba(NexaButton.CYAN, a * 0.8F), Draw.rgba(NexaButton.VIOLET, a * 0.1F), 16);

        boolean master = HudConfig.Features.noFog;
        // Text width available to the left of the button column: the panel width minus 24 px of
        // margins and 96 px for the 90 px buttons plus a gap.
        int textW = (int) panelW - 24 - 96;
        for (int i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            // Labels are refreshed every frame, not only on click, so any outside change to a flag
            // shows at once.
            row.button().label = onOff(row.get().getAsBoolean());

            float ry = rowsTop + i * ROW_H;
            // Row 0 always keeps full alpha; the other rows drop to 55 % while the master flag is
            // off. Only the text is dimmed here, and the buttons stay clickable.
            float ra = appear(0.05F + i * 0.02F) * (i == 0 || master ? 1.0F : 0.55F);
            Draw.text(ctx, this.field_22793, Draw.fit(this.field_22793, row.label(), textW), panelX + 16, ry + 1,
                    Draw.rgba(0xE4E4E7, ra), false);
            Draw.text(ctx, this.field_22793, Draw.fit(this.field_22793, row.hint(), textW), panelX + 16, ry + 11,
                    Draw.rgba(0x71717A, ra), false);
        }

        String hintLine = master
                ? "Zmiany zapisują się od razu i synchronizują z launcherem NEXA"
                : "Włącz moduł, aby opcje zadziałały";
        Draw.text(ctx, this.field_22793, Draw.fit(this.field_22793, hintLine, (int) panelW - 24), panelX + 12,
                panelY + panelH - 44, Draw.rgba(master ? 0x71717A : 0xFBBF24, a), false);
    }

    /**
     * Vertical spacing between rows; layout and renderContent both use it, so buttons and text
     * line up.
     */
    private static final int ROW_H = 24;

    private float panelX;
    private float panelY;
    private float panelW;
    private float panelH;
    private int rowsTop;

    private final List<Row> rows = new ArrayList<>();

    private record Row(String label, String hint, BooleanSupplier get, NexaButton button) {
    }
}
