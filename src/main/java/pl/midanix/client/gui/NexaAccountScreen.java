/*
 * Lists up to six profiles from the config as animated rows in a centered panel. Clicking a row
 * selects it, and the switch button asks the config for a switch and then calls method_1592 on the
 * client. layout sizes the panel and creates both buttons, renderContent draws the rows with
 * per-row hover easing, and onClick hit-tests the same row boxes. selected starts at the active
 * account, so a different row must be picked before a switch goes through.
 */
package pl.midanix.client.gui;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import pl.midanix.client.NexaConfig;
import pl.midanix.client.compat.Compat;

/** Glass panel for switching profiles. The launcher owns accounts; we request a switch. */
public class NexaAccountScreen extends NexaScreen {
    /**
     * Read once when the screen is built; the hover array is sized to match in layout.
     */
    private final List<NexaConfig.Account> accounts = NexaConfig.accounts();
    private String selected = NexaConfig.activeAccountId();
    /**
     * Per-row hover amount in 0..1, indexed like accounts; it stays empty until layout runs.
     */
    private float[] hover = new float[0];
    private float panelX;
    private float panelY;
    private float panelW;
    private float panelH;
    /**
     * Top of the first row in whole pixels, shared by rendering and click testing so the two
     * agree.
     */
    private int listY;

    // --- layout constants ---
    private static final int ROW_H = 30;       // height of one account row
    private static final int HEAD = 24;        // avatar head size
    private static final int HEAD_INSET = 3;   // head position inside its row
    private static final int HEAD_RADIUS = 8;  // rounded-corner radius of the avatar
    private static final int TEXT_GAP = 8;     // horizontal gap between avatar and name

    public NexaAccountScreen(class_437 parent) {
        super(class_2561.method_43470("Profile"), parent);
    }

    @Override
    protected float backdropDim() {
        return 0.35f;
    }

    @Override
    protected void layout() {
        hover = new float[accounts.size()];
        // The panel fits one to six rows, with 44 pixels above, 34 per row and 44 below: three
        // accounts give 44 + 3 * 34 + 44 = 190. An empty list still reserves one row for the
        // fallback entry.
        int rows = Math.max(1, Math.min(accounts.size(), 6));
        panelW = 260;
        panelH = 44 + rows * (ROW_H + 4) + 44;
        panelX = field_22789 / 2f - panelW / 2f;
        panelY = field_22790 / 2f - panelH / 2f;
        listY = Math.round(panelY + 40);

        // Both buttons sit 32 pixels above the panel bottom, the switch button at the left margin
        // and the back button right-aligned 14 pixels in.
        int by = Math.round(panelY + panelH - 32);
        NexaButton switchBtn = add(new NexaButton(Math.round(panelX + 14), by, 130, 20,
                "Przełącz profil", this::switchAccount).accent(NexaButton.VIOLET).delay(0.2f));
        // The switch button stays visible but disabled when the game is not managed or has fewer
        // than two accounts; pressing it then shows a toast for whichever case applies.
        if (!NexaConfig.managed() || accounts.size() < 2) {
            switchBtn.disabled(NexaConfig.managed()
                    ? "Dodaj więcej kont w launcherze" : "Dostępne po uruchomieniu z launchera NEXA",
                    () -> toast(NexaConfig.managed()
                            ? "Masz tylko jedno konto – dodaj kolejne w launcherze"
                            : "Uruchom grę z launchera NEXA, aby zmieniać profile"));
        }
        add(new NexaButton(Math.round(panelX + panelW - 14 - 80), by, 80, 20,
                "Wróć", this::method_25419).delay(0.25f));
    }

    private void switchAccount() {
        // Rejects having no selection and selecting the account already active, so a press never
        // requests a switch to the same profile.
        if (selected == null || selected.equals(NexaConfig.activeAccountId())) {
            toast("Wybierz inne konto z listy");
            return;
        }
        NexaConfig.requestAccountSwitch(selected);
        // Shut the game down once the switch has been requested.
        field_22787.method_1592();
    }

    @Override
    protected void renderContent(class_332 g, int mouseX, int mouseY, float delta) {
        // The panel rises 16 pixels into place as appear goes from 0 to 1.
        float a = appear(0f);
        float lift = (1f - a) * 16f;
        float px = panelX;
        float py = panelY + lift;

        panel(g, px, py, panelW, panelH, a);
        Draw.text(g, field_22793, "Profile gracza", px + 14, py + 14, Draw.rgba(0x00FFFFFF, a), true);
        Draw.gradientH(g, px + 14, py + 28, px + panelW - 14, py + 29,
                Draw.rgba(NexaButton.CYAN, 0.80f * a), Draw.rgba(NexaButton.VIOLET, 0.10f * a), 12);

        // With no accounts, the current player's name and avatar are shown with a hint instead of
        // the list.
        if (accounts.isEmpty()) {
            String name = Compat.playerName(field_22787);
            Avatars.drawRounded(g, name, Math.round(px) + 14, listY, HEAD, HEAD_RADIUS, a);
            Draw.text(g, field_22793, name, px + 14 + HEAD + TEXT_GAP, listY + 4,
                    Draw.rgba(0x00FFFFFF, a), false);
            Draw.text(g, field_22793, "Konta zarządzasz w launcherze NEXA",
                    px + 14 + HEAD + TEXT_GAP, listY + 15, Draw.rgba(0x008B8B96, a), false);
            return;
        }

        // Only the first six accounts are drawn or clickable; onClick uses the same limit.
        int visible = Math.min(accounts.size(), 6);
        for (int i = 0; i < visible; i++) {
            NexaConfig.Account account = accounts.get(i);
            // Row entrances are staggered 0.04 apart after a 0.06 base, so the third row starts at
            // 0.14, and each row slides up from 8 pixels below.
            float rowAnim = appear(0.06f + i * 0.04f);
            float y = listY + i * (ROW_H + 4) + (1f - rowAnim) * 8f;
            float x = px + 12, w = panelW - 24;
            boolean over = mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + ROW_H;
            // Hover eases toward 1 or 0 at rate 14, so the highlight fades in and out instead of
            // switching.
            hover[i] = Anim.approach(hover[i], over ? 1f : 0f, delta, 14f);
            boolean sel = account.id().equals(selected);
            boolean active = account.id().equals(NexaConfig.activeAccountId());

            // A selected row keeps at least 0.6 highlight even when the pointer is elsewhere.
            glassChip(g, x, y, w, ROW_H, ROW_H / 2,
                    Math.max(hover[i], sel ? 0.60f : 0f), rowAnim,
                    sel ? NexaButton.CYAN : -1);
            if (sel) {
                Draw.roundBorder(g, x, y, w, ROW_H, ROW_H / 2,
                        Draw.rgba(NexaButton.CYAN, 0.90f * rowAnim));
            }

            int hx = Math.round(x) + HEAD_INSET, hy = Math.round(y) + HEAD_INSET;
            Avatars.drawRounded(g, account.name(), hx, hy, HEAD, HEAD_RADIUS, rowAnim);
            // A faint light ring separates the head from the glass behind it.
            Draw.roundBorder(g, hx, hy, HEAD, HEAD, HEAD_RADIUS, Draw.rgba(0x00FFFFFF, 0.18f * rowAnim));

            float textX = hx + HEAD + TEXT_GAP;
            Draw.text(g, field_22793, account.name(), textX, y + 5,
                    Draw.rgba(0x00FFFFFF, rowAnim), false);
            // Any type other than the exact lowercase string is labelled Offline.
            Draw.text(g, field_22793, "microsoft".equals(account.type()) ? "Microsoft" : "Offline",
                    textX, y + 17, Draw.rgba(0x008B8B96, rowAnim), false);

            if (active) {
                String badge = "AKTYWNE";
                // The badge is the text width plus 8 pixels, right-aligned 6 pixels inside the row
                // and centered on a 12-pixel pill.
                int bw = field_22793.method_1727(badge) + 8;
                Draw.roundRect(g, x + w - bw - 6, y + ROW_H / 2f - 6, bw, 12, 4,
                        Draw.rgba(NexaButton.CYAN, 0.25f * rowAnim));
                Draw.text(g, field_22793, badge, x + w - bw - 2, y + ROW_H / 2f - 4,
                        Draw.rgba(0x0067E8F9, rowAnim), false);
            }
        }
    }

    @Override
    protected void onClick(int mouseX, int mouseY) {
        int visible = Math.min(accounts.size(), 6);
        for (int i = 0; i < visible; i++) {
            // Hit boxes use the resting row positions without the entrance slide, so a click
            // during the animation selects the row at the place it will settle.
            float x = panelX + 12, y = listY + i * (ROW_H + 4), w = panelW - 24;
            if (mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + ROW_H) {
                selected = accounts.get(i).id();
                Compat.playClick(field_22787);
                return;
            }
        }
    }
}
