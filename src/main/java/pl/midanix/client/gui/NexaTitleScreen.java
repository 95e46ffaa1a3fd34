/*
 * Builds and draws the client's main menu: layout() places a five-row button column centred on the
 * screen and fixes the corner geometry. Each frame, renderContent() draws the wordmark, the
 * account badge, three window controls, the wallpaper switcher and the footer text. onClick()
 * hit-tests the same rectangles to open screens, change the window or cycle wallpapers. Badge and
 * pill widths depend on measured text, so they are stored during rendering and onClick uses
 * whatever the last frame left. Hover values live in fields and are eased frame by frame, so they
 * carry over between frames instead of being recomputed.
 */
package pl.midanix.client.gui;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_500;
import net.minecraft.class_526;

import org.lwjgl.glfw.GLFW;

import pl.midanix.client.ClientSettings;
import pl.midanix.client.NexaClient;
import pl.midanix.client.NexaConfig;
import pl.midanix.client.compat.Compat;

/**
 * Ekran tytułowy NEXA: wordmark, kolumna przycisków, odznaka konta,
 * szklane kontrolki okna i przełącznik tapety.
 */
public class NexaTitleScreen extends NexaScreen {

    /**
     * Five rows of 22 with four 6-pixel gaps make the column 134 pixels tall; both layout() and
     * renderBrand() rely on that sum.
     */
    private static final int COLUMN_W = 210, BUTTON_H = 22, GAP = 6;

    // hovery szklanych elementów
    private float badgeHover, minHover, maxHover, closeHover, prevHover, nextHover;

    // geometria interfejsu
    private int badgeX, badgeY, badgeW, badgeH;
    /**
     * A 16-pixel avatar with 8 pixels of padding on each side gives a 32-pixel badge height, and
     * LOGO plus LOGO_GAP reserve 12 pixels before the name when the mark is shown.
     */
    private static final int AVATAR = 16, AVATAR_PAD = 8, AVATAR_RADIUS = 5, LOGO = 9, LOGO_GAP = 3;
    /**
     * Set in layout() from the screen size and read by both the renderer and onClick, so clicks
     * test the same rectangles that were drawn.
     */
    private int ctrlY, ctrlW, ctrlH, minX, maxX, closeX;
    /**
     * pillW is recomputed on every render from the wallpaper name; the other three are fixed in
     * layout().
     */
    private int pillY, pillX, pillW, pillH;

    public NexaTitleScreen() {
        super(class_2561.method_43470(NexaConfig.clientName()), null);
    }

    /** Ekran tytułowy nie zamyka się klawiszem Esc. */
    @Override
    public boolean method_25422() {
        return false;
    }

    @Override
    protected void layout() {
        int cx = field_22789 / 2;
        // górna krawędź kolumny pięciu przycisków, wyśrodkowanej w pionie
        int ly = field_22790 / 2 - (BUTTON_H * 5 + GAP * 4) / 2 + 14;
        int bx = cx - COLUMN_W / 2;
        String name = NexaConfig.clientName();

        // Delays rise from 0.10 to 0.36 down the column, and each action lambda runs only on
        // click, so the child screen is built fresh every time with this screen as its parent.
        add(new NexaButton(bx, ly, COLUMN_W, BUTTON_H, "Singleplayer",
                () -> field_22787.method_1507(new class_526(this))).delay(0.10f));
        add(new NexaButton(bx, ly + (BUTTON_H + GAP), COLUMN_W, BUTTON_H, "Multiplayer",
                () -> field_22787.method_1507(new class_500(this))).delay(0.16f));

        // Flashback i ReplayMod obok siebie w jednym rzędzie
        int rw = (COLUMN_W - GAP) / 2;
        // rw = (210 - 6) / 2 = 102, so the half-width buttons at bx and bx + 108 span exactly the
        // 210-pixel column.
        int ry = ly + (BUTTON_H + GAP) * 2;
        // openReplay receives the boolean that ModButtonBridge returns at click time and reacts
        // only when it is false.
        NexaButton flashback = add(new NexaButton(bx, ry, rw, BUTTON_H, "Flashback",
                () -> openReplay("Flashback", ModButtonBridge.openFlashback(field_22787, this))).delay(0.22f));
        NexaButton replayMod = add(new NexaButton(bx + rw + GAP, ry, rw, BUTTON_H, "ReplayMod",
                () -> openReplay("ReplayMod", ModButtonBridge.openReplayMod(field_22787, this))).delay(0.25f));
        // A missing mod does not remove its button; the button is switched to disabled with a
        // label and a toast on click, so the row layout stays the same either way.
        if (!NexaClient.isLoaded("flashback")) {
            String m = "Mod nie jest zainstalowany – włącz go w launcherze NEXA";
            flashback.disabled("Flashback: " + m, () -> toast(m));
        }
        if (!NexaClient.isLoaded("replaymod")) {
            String m = "Mod nie jest zainstalowany – włącz go w launcherze NEXA";
            replayMod.disabled("ReplayMod: " + m, () -> toast(m));
        }
        add(new NexaButton(bx, ly + (BUTTON_H + GAP) * 3, COLUMN_W, BUTTON_H,
                        name + " Modyfikacje...", () -> field_22787.method_1507(new NexaModsScreen(this)))
                .accent(NexaButton.VIOLET).delay(0.30f));
        add(new NexaButton(bx, ly + (BUTTON_H + GAP) * 4, COLUMN_W, BUTTON_H,
                "Opcje...", () -> field_22787.method_1507(Compat.optionsScreen(this, field_22787))).delay(0.36f));

        // szklane elementy rogów
        badgeX = 10;
        badgeY = 10;
        // badgeH = 16 + 2 * 8 = 32; badgeW is not set here because it depends on the player name
        // and is measured in renderBadge().
        badgeH = AVATAR + AVATAR_PAD * 2;
        ctrlW = 24;
        ctrlH = 18;
        ctrlY = 10;
        // Controls are laid out right to left: with field_22789 = 854, closeX = 820, maxX = 792
        // and minX = 764, leaving 4 pixels between the 24-pixel boxes.
        closeX = field_22789 - 10 - ctrlW;
        maxX = closeX - ctrlW - 4;
        minX = maxX - ctrlW - 4;
        pillH = 18;
        // The pill spans from 40 to 22 pixels above the bottom edge, clear of the footer text
        // drawn at field_22790 - 14.
        pillY = field_22790 - pillH - 22;
        pillX = 10;
    }

    /**
     * Gdy przeglądarki powtórek nie udało się otworzyć – toast zamiast ciszy.
     * Szczegóły trafiają do logu.
     */
    private void openReplay(String mod, boolean opened) {
        if (!opened) {
            toast(mod + ": nie udało się otworzyć przeglądarki powtórek (szczegóły w logu)");
        }
    }

    private String playerName() {
        return Compat.playerName(field_22787);
    }

    /**
     * Matches the active id against the configured accounts: a matching entry with type
     * "microsoft" reads Microsoft, and any other type reads Offline.
     */
    private String accountType() {
        String activeId = NexaConfig.activeAccountId();
        for (NexaConfig.Account a : NexaConfig.accounts()) {
            if (a.id().equals(activeId)) {
                return "microsoft".equals(a.type()) ? "Microsoft" : "Offline";
            }
        }
        // With no matching account, the label depends only on NexaConfig.managed().
        return NexaConfig.managed() ? "Konto" : "Fabric";
    }

    @Override
    protected void renderContent(class_332 g, int mouseX, int mouseY, float delta) {
        // Each part passes its own argument to appear(), so brand, badge, controls, pill and
        // footer come in at different moments; the value serves both as alpha and as a slide
        // factor.
        float a = appear(0.0f);
        renderBrand(g, a);
        renderBadge(g, mouseX, mouseY, delta);
        renderWindowControls(g, mouseX, mouseY, delta);
        renderWallpaperPill(g, mouseX, mouseY, delta);

        // linia wersji w prawym dolnym rogu
        String ver = NexaConfig.clientName() + " Minecraft " + NexaClient.minecraftVersion()
                + " (" + (NexaClient.isLoaded("sodium") ? "Sodium" : "Fabric") + ")";
        // Right-aligned by subtracting the measured width, 10 pixels from the right edge, on the
        // same line as the left-hand footer.
        Draw.text(g, field_22793, ver, field_22789 - field_22793.method_1727(ver) - 10, field_22790 - 14,
                Draw.rgba(0xFFFFFF, 0.45f * appear(0.4f)), false);
        Draw.text(g, field_22793, "Copyright Mojang AB. Nie rozpowszechniać!",
                10, field_22790 - 14, Draw.rgba(0xFFFFFF, 0.30f * appear(0.4f)), false);
    }

    /**
     * The wordmark sits 22 pixels above the column: at a = 1 textY is field_22790 / 2 - 89, and at
     * a = 0 it starts 8 pixels higher, so it slides down as a rises.
     */
    private void renderBrand(class_332 g, float a) {
        // wordmark nad kolumną przycisków, miękko wjeżdża z góry
        float textY = field_22790 / 2f - (BUTTON_H * 5 + GAP * 4) / 2f - 22f + (1f - a) * -8f;

        String upper = NexaConfig.clientName().toUpperCase();
        StringBuilder sb = new StringBuilder();
        // Puts two spaces between letters and none after the last, so "nexa" becomes "N  E  X  A";
        // tw is measured on this spaced label so the glow line matches it.
        for (int i = 0; i < upper.length(); i++) {
            sb.append(upper.charAt(i)).append(i < upper.length() - 1 ? "  " : "");
        }
        String label = sb.toString();
        int tw = field_22793.method_1727(label);
        float cx = field_22789 / 2f;
        Draw.centered(g, field_22793, label, cx, textY, Draw.rgba(0xFFFFFF, a), true);

        // cienka pulsująca linia świetlna pod wordmarkiem – od cyjanu do fioletu
        float alive = 0.7f + 0.3f * (float) Math.sin(Anim.seconds() * 2.2f);
        // alive swings between 0.4 and 1.0 with time. The line is two 1-pixel-tall halves meeting
        // at the centre, each reaching 6 pixels past the text: cyan fades in from the left and
        // violet fades out to the right.
        Draw.gradientH(g, cx - tw / 2f - 6, textY + 13, cx, textY + 14, Draw.rgba(NexaButton.CYAN, 0), Draw.rgba(NexaButton.CYAN, a * alive), 10);
        Draw.gradientH(g, cx, textY + 13, cx + tw / 2f + 6, textY + 14, Draw.rgba(NexaButton.VIOLET, a * alive), Draw.rgba(NexaButton.VIOLET, 0), 10);
    }

    private void renderBadge(class_332 g, int mouseX, int mouseY, float delta) {
        float a = appear(0.05f);
        String name = playerName();
        String sub = accountType() + (NexaConfig.managed() ? "  •  zmień profil" : "");
        boolean showMark = ClientSettings.badges();
        // Width is 32 for avatar and padding, plus the wider of the name line (12 pixels more with
        // the mark) and the subtitle, plus 18. For example, name 60 and subtitle 80 with the mark
        // give 32 + max(72, 80) + 18 = 130. Until the first frame badgeW is 0, so onClick cannot
        // hit the badge.
        badgeW = AVATAR + AVATAR_PAD * 2 + Math.max((showMark ? LOGO + LOGO_GAP : 0) + field_22793.method_1727(name),
                field_22793.method_1727(sub)) + 18;
        // The hit test uses the resting badgeX rather than the sliding ox, so hover already
        // matches the final position mid-animation.
        boolean hover = mouseX >= badgeX && mouseX < badgeX + badgeW
                && mouseY >= badgeY && mouseY < badgeY + badgeH;
        badgeHover = Anim.approach(badgeHover, hover ? 1f : 0f, delta, 14f);

        // While a is below 1 the badge is shifted left by up to 14 pixels and slides into place.
        float ox = badgeX + (1f - a) * -14f;
        Glass.Style style = Glass.Style.of(a);
        style.hover = badgeHover;
        // Once hover passes 0.02 the sheen tracks the mouse; otherwise it rests just above and
        // right of the badge's left edge.
        style.sheenX = badgeHover > 0.02f ? mouseX : ox + 20;
        style.sheenY = badgeHover > 0.02f ? mouseY : badgeY - 6;
        style.accent = NexaButton.CYAN;
        style.accentStrength = badgeHover * 0.7f;
        Glass.draw(g, ox, badgeY, badgeW, badgeH, badgeH / 2, style);
        Glass.accentEdge(g, ox, badgeY, badgeW, badgeH / 2, a * (0.6f + 0.4f * badgeHover));

        // awatar – miniaturka skóry, łagodnie zaokrąglona
        int ax = Math.round(ox) + AVATAR_PAD, ay = badgeY + (badgeH - AVATAR) / 2;
        // ay = badgeY + (32 - 16) / 2 = 18 centres the avatar vertically, while its x follows the
        // sliding ox.
        Avatars.drawRounded(g, name, ax, ay, AVATAR, AVATAR_RADIUS, a);
        Draw.roundBorder(g, ax, ay, AVATAR, AVATAR, AVATAR_RADIUS, Draw.rgba(0xFFFFFF, a * 0.20f));

        float tx = ax + AVATAR + AVATAR_PAD;
        // The logo and name are skipped while a is at most 0.04; the subtitle below is drawn
        // regardless.
        if (a > 0.04f) {
            int ntx = Math.round(tx);
            int nTextY = badgeY + 6;
            if (showMark) {
                NexaLogo.draw(g, ntx, nTextY - 1, LOGO, a);
                ntx += LOGO + LOGO_GAP;
            }
            g.method_51433(field_22793, name, ntx, nTextY, Draw.rgba(0xFFFFFF, a), true);
        }
        // The subtitle sits 12 pixels below the name line and switches to the brighter colour once
        // hover passes 0.5.
        Draw.text(g, field_22793, sub, tx, badgeY + 18, Draw.rgba(badgeHover > 0.5f ? 0xA5F3FC : 0xD4D4D8, a), false);

        // znacznik aktywnego profilu – mała zielona kreska przy prawej krawędzi czipa
        Draw.rect(g, ox + badgeW - 9, badgeY + 15, ox + badgeW - 6, badgeY + 16, Draw.rgba(0x22C55E, a));
    }

    // ── szklane przyciski okna (prawy górny róg) ──

    private float controlHover(float hover, int boxX, int mouseX, int mouseY, float delta) {
        // Bounds are half-open, so the right and bottom edge pixels fall outside; the previous
        // hover value is eased with factor 16, against 14 for the badge.
        boolean hot = mouseX >= boxX && mouseX < boxX + ctrlW && mouseY >= ctrlY && mouseY < ctrlY + ctrlH;
        return Anim.approach(hover, hot ? 1f : 0f, delta, 16f);
    }

    /**
     * Background shared by the three window buttons: a shadowless glass capsule plus a colour
     * overlay whose alpha grows with hover; glyphs are drawn by the caller.
     */
    private void controlBox(class_332 g, int boxX, float hover, int accent, float a) {
        Glass.Style style = Glass.Style.of(a);
        style.hover = hover;
        style.shadow = false;
        style.tile = 2;
        if (hover > 0.02f) {
            // błysk za ostatnią znaną pozycją myszy
            style.sheenX = lastMouseX;
            // The inherited lastMouseX and lastMouseY are used because this method is not given
            // the mouse position.
            style.sheenY = lastMouseY;
        }
        Glass.draw(g, boxX, ctrlY, ctrlW, ctrlH, ctrlH / 2, style);
        if (hover > 0.02f) {
            Draw.roundRect(g, boxX, ctrlY, ctrlW, ctrlH, ctrlH / 2, Draw.rgba(accent, 0.55f * hover * a));
        }
    }

    private void renderWindowControls(class_332 g, int mouseX, int mouseY, float delta) {
        float a = appear(0.08f);
        minHover = controlHover(minHover, minX, mouseX, mouseY, delta);
        maxHover = controlHover(maxHover, maxX, mouseX, mouseY, delta);
        closeHover = controlHover(closeHover, closeX, mouseX, mouseY, delta);
        int ink = Draw.rgba(0xFFFFFF, 0.9f * a);

        // Minimise and maximise get a grey hover overlay, while close gets red.
        controlBox(g, minX, minHover, 0x3F3F46, a);
        // cy = 10 + 18 / 2 = 19; the minimise glyph is an 8 by 1 bar centred on it.
        int cx = minX + ctrlW / 2, cy = ctrlY + ctrlH / 2;
        Draw.rect(g, cx - 4, cy, cx + 4, cy + 1, ink);

        controlBox(g, maxX, maxHover, 0x3F3F46, a);
        cx = maxX + ctrlW / 2;
        // The maximise glyph is an 8 by 8 outline whose top edge is 2 pixels thick.
        Draw.rect(g, cx - 4, cy - 4, cx + 4, cy - 2, ink);
        Draw.rect(g, cx - 4, cy - 2, cx - 3, cy + 4, ink);
        Draw.rect(g, cx + 3, cy - 2, cx + 4, cy + 4, ink);
        Draw.rect(g, cx - 4, cy + 3, cx + 4, cy + 4, ink);

        controlBox(g, closeX, closeHover, 0xEF4444, a);
        cx = closeX + ctrlW / 2;
        // Eight 1-pixel steps along each diagonal draw the close cross inside the same 8 by 8
        // square.
        for (int i = 0; i < 8; i++) {
            Draw.rect(g, cx - 4 + i, cy - 4 + i, cx - 3 + i, cy - 3 + i, ink);
            Draw.rect(g, cx + 3 - i, cy - 4 + i, cx + 4 - i, cy - 3 + i, ink);
        }
    }

    // ── przełącznik tapety (lewy dolny róg) ──

    private void renderWallpaperPill(class_332 g, int mouseX, int mouseY, float delta) {
        float a = appear(0.30f);
        String name = "Tapeta: " + Wallpapers.currentName();
        // 44 covers two 20-pixel arrow zones plus 4 pixels around the name; the stored pillW is
        // what onClick tests.
        pillW = field_22793.method_1727(name) + 44;
        // The leftmost and rightmost 20 pixels are the previous and next zones, the same ranges
        // onClick uses.
        boolean prevHot = mouseX >= pillX && mouseX < pillX + 20 && mouseY >= pillY && mouseY < pillY + pillH;
        boolean nextHot = mouseX >= pillX + pillW - 20 && mouseX < pillX + pillW && mouseY >= pillY && mouseY < pillY + pillH;
        prevHover = Anim.approach(prevHover, prevHot ? 1f : 0f, delta, 16f);
        nextHover = Anim.approach(nextHover, nextHot ? 1f : 0f, delta, 16f);

        Glass.Style style = Glass.Style.of(a);
        style.hover = Math.max(prevHover, nextHover);
        style.shadow = false;
        style.tile = 2;
        // błysk podąża za aktywną połową
        style.sheenX = prevHover > nextHover ? pillX + 10 : pillX + pillW - 10;
        style.sheenY = pillY + pillH / 2f;
        Glass.draw(g, pillX, pillY, pillW, pillH, pillH / 2, style);

        // podświetlenie właściwej połowy
        Draw.roundRect(g, pillX + 2, pillY + 2, 16, pillH - 4, 7, Draw.rgba(0xFFFFFF, 0.18f * prevHover * a));
        // Each half highlight is a 16-pixel box inset by 2 pixels whose alpha is 0 at zero hover,
        // so only the hovered side shows.
        Draw.roundRect(g, pillX + pillW - 18, pillY + 2, 16, pillH - 4, 7, Draw.rgba(0xFFFFFF, 0.18f * nextHover * a));
        Draw.centered(g, field_22793, "‹", pillX + 10, pillY + 5, Draw.rgba(0xFFFFFF, a), false);
        Draw.centered(g, field_22793, "›", pillX + pillW - 10, pillY + 5, Draw.rgba(0xFFFFFF, a), false);
        Draw.centered(g, field_22793, name, pillX + pillW / 2f, pillY + 5, Draw.rgba(0xFFFFFF, a), true);
    }

    /**
     * Regions are tested in a fixed order (badge, control row, pill row), and every hit returns
     * immediately.
     */
    @Override
    protected void onClick(int mouseX, int mouseY) {
        // odznaka → konta
        if (mouseX >= badgeX && mouseX < badgeX + badgeW && mouseY >= badgeY && mouseY < badgeY + badgeH) {
            Compat.playClick(field_22787);
            field_22787.method_1507(new NexaAccountScreen(this));
            return;
        }
        // kontrolki okna
        if (mouseY >= ctrlY && mouseY < ctrlY + ctrlH) {
            if (mouseX >= minX && mouseX < minX + ctrlW) {
                // Minimises the native window through the GLFW handle obtained from Compat.
                GLFW.glfwIconifyWindow(Compat.windowHandle(field_22787));
                return;
            }
            if (mouseX >= maxX && mouseX < maxX + ctrlW) {
                // Calls method_4500 on method_22683(), then writes method_4498()'s result into the
                // option from method_42447(), so the stored option follows the window's new state.
                field_22787.method_22683().method_4500();
                field_22787.field_1690.method_42447().method_41748(field_22787.method_22683().method_4498());
                return;
            }
            if (mouseX >= closeX && mouseX < closeX + ctrlW) {
                field_22787.method_1592();
                return;
            }
            // Any click within the control row's height ends here, even between or beside the
            // boxes.
            return;
        }
        // przełącznik tapety
        if (mouseY >= pillY && mouseY < pillY + pillH) {
            // Uses pillW from the last render: the left zone calls cycle(-1) and the right zone
            // cycle(1).
            if (mouseX >= pillX && mouseX < pillX + 20) {
                Wallpapers.cycle(-1);
                return;
            }
            if (mouseX >= pillX + pillW - 20 && mouseX < pillX + pillW) {
                Wallpapers.cycle(1);
                return;
            }
        }
    }

    /** Tapeta jest tylko lekko przyciemniona. */
    @Override
    protected float backdropDim() {
        return 0.05f;
    }
}
