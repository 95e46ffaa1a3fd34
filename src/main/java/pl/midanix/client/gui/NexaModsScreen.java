/*
 * Shows a fixed list of modules as cards in a grid, each with an animated on/off switch, and sends
 * every click to the store that owns that module's state. HUD blocks live in HudConfig.get(id),
 * effects in HudConfig.Features, the chat glass panel in NexaConfig, badges in ClientSettings, and
 * all other modules in the NexaConfig.modules map. The constructor copies every state into state
 * and initial. Rendering re-reads the HUD and effect values each frame. layout() must run before
 * rendering or clicks, because cardX/cardY depend on cols, gridX and cardW.
 */
package pl.midanix.client.gui;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

import pl.midanix.client.ClientSettings;
import pl.midanix.client.NexaClient;
import pl.midanix.client.NexaConfig;
import pl.midanix.client.compat.Compat;
import pl.midanix.client.features.TimeChanger;
import pl.midanix.client.hud.HudConfig;

/**
 * Ekran modułów z animowanymi przełącznikami i flagami modów.
 */
public class NexaModsScreen extends NexaScreen {
    /**
     * The id is the key for all four maps and for every dispatch check below; a null modId means
     * no external mod decides the default state.
     */
    private record Module(String id, String name, String desc, String category, String modId) {
        /**
         * These four ids keep their enabled flag in HudConfig.get(id); clicking the label opens
         * NexaHudSettingsScreen and clicking the switch toggles the flag.
         */
        boolean hud() {
            return "fpscounter".equals(id) || "pingdisplay".equals(id)
                    || "keystrokes".equals(id) || "coordinates".equals(id);
        }

        /**
         * "chatLiquidGlass" also matches here, but the constructor and onClick test CHAT_GLASS
         * first, so chat glass is stored in NexaConfig and not in ClientSettings.
         */
        boolean badges() {
            return "nexabadges".equals(id) || "chatLiquidGlass".equals(id);
        }

        /**
         * Every id listed here needs a matching branch in featureOn and in the assignment chain in
         * onClick, or it falls through to the fullbright field.
         */
        boolean feature() {
            return "fullbright".equals(id) || "zoom".equals(id) || "nofog".equals(id)
                    || "showhitboxes".equals(id) || "timechanger".equals(id)
                    || "liquidglass".equals(id);
        }

        /**
         * For these cards, a click outside the switch advances the time mode or the frame color
         * instead of opening settings.
         */
        boolean cycles() {
            return "timechanger".equals(id) || "showhitboxes".equals(id);
        }

        /** ⚙ na karcie – kliknięcie (poza przełącznikiem) otwiera ekran ustawień. */
        boolean hasSettings() {
            // Only adds the ⚙ prefix and chooses the hover text; the click routing itself is
            // decided in onClick.
            return hud() || "nofog".equals(id);
        }
    }

    private static final String BADGES = "nexabadges";
    private static final String CHAT_GLASS = "chatLiquidGlass";
    /** Liquid Glass przycisków/GUI – jak zoom, fullbright i NoFog. */
    private static final String LIQUID = "liquidglass";
    /** NoFog – kliknięcie karty poza przełącznikiem otwiera ustawienia. */
    private static final String NOFOG = "nofog";
    /** Hitboxy postaci – z karuzelą kolorów ramek. */
    private static final String HITBOXES = "showhitboxes";
    /** Time Changer – karuzela pory dnia. */
    private static final String TIME = "timechanger";
    /** Paleta klatki hitboxów – kolejność cyklu przy kliknięciu karty. */
    private static final int[] HITBOX_COLORS = {
            0xFFFFFF, 0x22D3EE, 0xF87171, 0x4ADE80, 0xFACC15, 0xC084FC};
    /**
     * Parallel to HITBOX_COLORS by index, so both arrays must keep the same length and order.
     */
    private static final String[] HITBOX_COLOR_NAMES = {
            "biały", "cyjan", "czerwony", "zielony", "żółty", "fioletowy"};

    /**
     * The list order sets the row-major grid position and the staggered entry delay of each card;
     * 24 entries.
     */
    private static final List<Module> MODULES = List.of(
            // Grupa: Performance
            new Module("fpsboost", "FPS Boost", "Sodium, Lithium, ImmediatelyFast", "Performance", "sodium"),
            // Grupa: HUD (informacje)
            new Module("fpscounter", "FPS Counter", "Klatki na sekundę w szklanej pigułce", "HUD", null),
            new Module("pingdisplay", "Ping Display", "Ping do serwera: zielony / żółty / czerwony", "HUD", null),
            new Module("keystrokes", "Keystrokes", "WASD, LPM/PPM z CPS i spacja na ekranie", "HUD", null),
            new Module("coordinates", "Koordynaty i kierunek", "X / Y / Z, przelicznik Nether ↔ Overworld i kierunek patrzenia", "HUD", null),
            new Module("nexabadges", "Odznaki NEXA", "Logo NEXA przy nicku graczy NEXA (tab, nad głową); wyłączenie przestaje też udostępniać Twoją obecność", "HUD", null),
            new Module("liquidglass", "Liquid Glass GUI (w grze)", "Szklane przyciski, ekwipunek, hotbar, HUD i czat; wyłączone = klasyczny wygląd Minecrafta (działa od razu)", "Grafika", null),
            new Module("chatLiquidGlass", "Liquid Glass na czacie", "Szklany panel za historią czatu i polem wpisywania; wyłączone = zwykły czat Minecrafta", "HUD", null),
            new Module("cps", "CPS Counter", "Kliknięcia na sekundę", "HUD", null),
            new Module("armorstatus", "ArmorStatus & Totem Counter", "Zbroja i liczba totemów", "HUD", "armor_hud"),
            new Module("potionhud", "PotionHUD", "Efekty mikstur z czasem", "HUD", "statuseffecttimer"),
            new Module("crosshair", "Crosshair Customizer", "Własny celownik", "HUD", "dynamiccrosshair"),
            // Grupa: Crystal/Sword
            new Module("togglesprint", "ToggleSprint / Sneak", "Stały sprint i skradanie", "Crystal/Sword", null),
            new Module("freelook", "Freelook", "Rozglądanie bez zmiany kierunku", "Crystal/Sword", "freelook"),
            new Module("zoom", "Zoom (C)", "Przytrzymaj C: płynne przybliżenie, scroll zmienia powiększenie", "Crystal/Sword", null),
            // Grupa: Grafika
            new Module("fullbright", "Fullbright", "Pełna jasność w jaskiniach, w Netherze i w nocy", "Grafika", null),
            new Module("nofog", "NoFog", "Czysta widoczność: woda, lawa, mgła terenu / Netheru / śniegu", "Grafika", null),
            new Module("dynamiclights", "Dynamic Lights", "Pochodnia / świecący przedmiot w ręce oświetla otoczenie (LambDynamicLights)", "Grafika", "lambdynamiclights"),
            new Module("connectedtextures", "Connected Textures", "Połączone tekstury szkła, półek, piaskowca (Continuity)", "Grafika", "continuity"),
            new Module("timechanger", "Time Changer", "Czas tylko u Ciebie: dzień, zachód albo noc (kliknij kartę, by zmienić)", "Grafika", null),
            // Grupa: Crystal/Sword (PvP)
            new Module("showhitboxes", "Hitboxy postaci (F3+B)", "Ramki postaci i przedmiotów jak po F3 + B – zapamiętane między uruchomieniami", "Crystal/Sword", null),
            new Module("hitboxes", "Hitboxes", "Czytelne hitboxy", "Crystal/Sword", "combat-hitboxes"),
            new Module("lowfire", "Low Fire / No Hurt Cam", "Niski ogień, bez trzęsienia kamery", "Crystal/Sword", "low_fire_reborn"),
            new Module("replay", "Flashback / ReplayMod", "Nagrywanie i powtórki walk", "Narzędzia", "flashback")
    );

    /**
     * state is the current on/off value per id, and initial is the snapshot taken at open that
     * changed() compares against.
     */
    private final Map<String, Boolean> state = new LinkedHashMap<>();
    private final Map<String, Boolean> initial = new LinkedHashMap<>();
    /**
     * knob is the switch position and hover the highlight strength, both eased between 0 and 1
     * during rendering.
     */
    private final Map<String, Float> knob = new LinkedHashMap<>();
    private final Map<String, Float> hover = new LinkedHashMap<>();

    /**
     * The fixed card height is also the vertical extent of the switch hit area in inToggle.
     */
    private static final int CARD_H = 24;

    // układ – skalowany do rozmiaru okna
    private int cols, gridX, gridY, cardW, cardH;
    /**
     * Panel geometry in floats, recomputed by layout() and read by renderContent.
     */
    private float panelX, panelY, panelW, panelH;

    public NexaModsScreen(class_437 parent) {
        super(class_2561.method_43470(NexaConfig.clientName() + " Modyfikacje"), parent);
        // The saved map is read once; HudConfig.load() runs before the loop so the HUD flags are
        // current.
        Map<String, Boolean> saved = NexaConfig.modules();
        HudConfig.load();
        for (Module m : MODULES) {
            // Moduły HUD biorą stan z HudConfig, szklany czat – z NexaConfig,
            // odznaki – z ClientSettings, efekty – z HudConfig.Features,
            // pozostałe – z zapisanej konfiguracji / stanu modów.
            boolean enabled;
            // Branch order matters: the CHAT_GLASS test must come before badges(), since both
            // match "chatLiquidGlass".
            if (m.hud()) enabled = HudConfig.get(m.id()).enabled;
            else if (CHAT_GLASS.equals(m.id())) enabled = NexaConfig.chatLiquidGlass();
            else if (m.badges()) enabled = ClientSettings.badges();
            else if (m.feature()) enabled = featureOn(m.id());
            else enabled = saved.getOrDefault(m.id(), m.modId() != null && NexaClient.isLoaded(m.modId()));
            state.put(m.id(), enabled);
            initial.put(m.id(), enabled);
            // The knob starts at its final position, so the switches don't slide when the screen
            // opens.
            knob.put(m.id(), enabled ? 1f : 0f);
            hover.put(m.id(), 0f);
        }
    }

    @Override protected boolean closesOnMenuKey() { return true; }
    @Override protected float backdropDim() { return 0.35f; }

    @Override
    protected void layout() {
        // Starts at 3 columns and adds one while the panel height is too tall for field_22790 -
        // 12. Each row costs 29 (card 24 plus gap 5). With 24 modules, 3 columns give 8 rows and
        // 44 + 232 + 50 = 326, so below 338 it tries 4 columns: 6 rows, 268.
        cols = 3;
        while (cols <= 4 && (44 + ((MODULES.size() + cols - 1) / cols) * 29 + 50) > field_22790 - 12) cols++;
        // If even 4 columns don't fit, the loop exits at 5, so the count is clamped back to 4.
        cols = Math.min(cols, 4);
        int rows = (MODULES.size() + cols - 1) / cols;
        // Card width is clamped to 90..150; e.g. field_22789 = 854 with 3 columns gives (854 - 48
        // - 12) / 3 = 264, which becomes 150. A narrow window can push the grid past the edge.
        cardW = Math.max(90, Math.min(150, (field_22789 - 48 - (cols - 1) * 6) / cols));
        cardH = CARD_H;

        int gridWidth = cols * cardW + (cols - 1) * 6;
        int gridHeight = rows * cardH + (rows - 1) * 5;
        panelW = gridWidth + 24;
        panelH = 44 + gridHeight + 50;
        panelX = field_22789 / 2f - panelW / 2f;
        // The top is kept at least 6 from the edge; a tall panel then overflows at the bottom
        // instead.
        panelY = Math.max(6, field_22790 / 2f - panelH / 2f);

        gridX = Math.round(panelX + 12);
        // The grid starts 38 below the panel top, under the title at 14 and the gradient line at
        // 30.
        gridY = Math.round(panelY + 38);

        // Buttons sit 28 above the panel bottom, below the status line at panelH - 44.
        int buttonY = Math.round(panelY + panelH - 28);
        NexaButton modMenuButton = add(new NexaButton(gridX, buttonY, 130, 20, "Konfiguracja modów", this::openModMenu)
                .accent(NexaButton.VIOLET).delay(0.25f));
        // Without Mod Menu the button stays visible but is disabled, and clicking it shows a
        // toast.
        if (!NexaClient.isLoaded("modmenu")) {
            modMenuButton.disabled("Mod Menu nie jest zainstalowany",
                    () -> toast("Konfiguracja wymaga Mod Menu (instaluje się z modułami HUD)"));
        }
        // Width is min(130, gridWidth - 228); the narrowest grid (3 × 90 + 12 = 282) still leaves
        // 54.
        add(new NexaButton(gridX + 134, buttonY, Math.min(130, gridWidth - 134 - 94), 20,
                "Edytuj pozycję HUD", () -> field_22787.method_1507(new NexaHudEditorScreen(this))).delay(0.27f));
        // Right-aligned to the grid edge, with a slightly later entry delay than the other two
        // buttons.
        add(new NexaButton(gridX + gridWidth - 90, buttonY, 90, 20, "Gotowe", this::method_25419).delay(0.30f));
    }

    /**
     * Row-major: with 3 columns, index 7 is column 1, row 2.
     */
    private float cardX(int i) { return gridX + (i % cols) * (cardW + 6); }
    private float cardY(int i) { return gridY + (i / cols) * (cardH + 5); }

    private void openModMenu() {
        try {
            // Looked up by name through reflection, so this screen runs without Mod Menu present;
            // it needs a constructor that takes the parent screen.
            Class<?> modsScreen = Class.forName("com.terraformersmc.modmenu.gui.ModsScreen");
            field_22787.method_1507((class_437) modsScreen.getConstructor(class_437.class).newInstance(this));
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Any reflective failure, or a runtime error such as a bad cast, is logged and
            // reported with a toast instead of crashing the screen.
            NexaClient.LOG.warn("Nie można otworzyć Mod Menu: {}", e.toString());
            toast("Nie udało się otworzyć Mod Menu");
        }
    }

    /**
     * Only generic modules count, because they are saved to NexaConfig.modules and take effect
     * after a restart; the others apply at once.
     */
    private boolean changed() {
        for (Module m : MODULES) {
            // Moduły HUD, odznaki i efekty zapisują się od razu przy kliknięciu –
            // nie są oczekującą zmianą wymagającą restartu.
            if (!m.hud() && !m.badges() && !m.feature() && !state.get(m.id()).equals(initial.get(m.id()))) return true;
        }
        return false;
    }

    /** Stan modułu-efektu realnie ustawiony w HudConfig.Features. */
    private static boolean featureOn(String id) {
        // Any id not listed, including "fullbright", reads the fullbright flag.
        return switch (id) {
            case "zoom" -> HudConfig.Features.zoom;
            case NOFOG -> HudConfig.Features.noFog;
            case HITBOXES -> HudConfig.Features.hitboxes;
            case TIME -> HudConfig.Features.timeChanger;
            case LIQUID -> HudConfig.Features.liquidGlass;
            default -> HudConfig.Features.fullbright;
        };
    }

    /** Indeks HudConfig.Features.hitboxColor w palecie HITBOX_COLORS. */
    private static int hitboxColorIndex() {
        for (int i = 0; i < HITBOX_COLORS.length; i++) {
            // Alpha bits are masked off, so 0xFF22D3EE matches index 1; a color not in the palette
            // falls back to 0 (white).
            if (HITBOX_COLORS[i] == (HudConfig.Features.hitboxColor & 0xFFFFFF)) return i;
        }
        return 0;
    }

    private static boolean inToggle(float x, float y, int cardW, int mouseX, int mouseY) {
        // The rightmost 34 pixels of the card, over its full height, count as the switch.
        return mouseX >= x + cardW - 34 && mouseX < x + cardW && mouseY >= y && mouseY < y + CARD_H;
    }

    @Override
    protected void renderContent(class_332 ctx, int mouseX, int mouseY, float delta) {
        // The panel fades in and slides up 16 pixels as its appear value goes from 0 to 1.
        float panelAlpha = appear(0f);
        float py = panelY + (1f - panelAlpha) * 16;
        panel(ctx, panelX, py, panelW, panelH, panelAlpha);
        Draw.text(ctx, field_22793, NexaConfig.clientName() + " Modyfikacje", panelX + 16, py + 14, Draw.rgba(0xFFFFFF, panelAlpha), true);
        String modInfo = FabricLoader.getInstance().getAllMods().size() + " modów załadowanych • " + NexaClient.minecraftVersion();
        Draw.text(ctx, field_22793, modInfo, panelX + panelW - 16 - field_22793.method_1727(modInfo), py + 14, Draw.rgba(0xA1A1AA, panelAlpha), false);
        Draw.gradientH(ctx, panelX + 16, py + 30, panelX + panelW - 16, py + 31,
                Draw.rgba(NexaButton.CYAN, 0.8f * panelAlpha), Draw.rgba(NexaButton.VIOLET, 0.1f * panelAlpha), 16);

        Module hovered = null;
        for (int i = 0; i < MODULES.size(); i++) {
            Module module = MODULES.get(i);
            // Staggered entry: card i starts at 0.08 + 0.025·i, so the 24th card starts at 0.655.
            float enter = appear(0.08f + i * 0.025f);
            float x = cardX(i);
            float y = cardY(i) + (1f - enter) * 10;
            // The hit test uses the un-animated cardY, so the hover area matches onClick and does
            // not move during entry.
            boolean isHovered = mouseX >= x && mouseX < x + cardW && mouseY >= cardY(i) && mouseY < cardY(i) + cardH;
            if (isHovered) hovered = module;
            float h = Anim.approach(hover.get(module.id()), isHovered ? 1f : 0f, delta, 14f);
            hover.put(module.id(), h);

            // moduły HUD i efekty trzymają własny stan w HudConfig
            if (module.hud()) state.put(module.id(), HudConfig.get(module.id()).enabled);
            else if (module.feature()) state.put(module.id(), featureOn(module.id()));
            // Read after the refresh above, so a change made on a settings screen or by a hotkey
            // shows on the next frame.
            boolean on = state.get(module.id());
            float kv = Anim.approach(knob.get(module.id()), on ? 1f : 0f, delta, 16f);
            knob.put(module.id(), kv);

            // glass chip
            glassChip(ctx, x, y, cardW, cardH, cardH / 2, h, enter, on ? NexaButton.CYAN : -1);
            // An extra inner tint marks enabled cards.
            if (on) Draw.roundRect(ctx, x + 1, y + 1, cardW - 2, cardH - 2, cardH / 2 - 1, Draw.rgba(NexaButton.CYAN, 0.10f * enter));

            // nazwa (Time Changer pokazuje bieżącą porę dnia)
            String label = module.hasSettings() ? "⚙ " + module.name() : module.name();
            // The time card shows the current mode instead of its name.
            if (TIME.equals(module.id())) label = "Czas: " + TimeChanger.label(HudConfig.Features.timeMode);
            // Trimmed to cardW - 40 so the text never runs under the switch.
            Draw.text(ctx, field_22793, Draw.fit(field_22793, label, cardW - 40), x + 10, y + 8,
                    Draw.rgba(on ? 0xFFFFFF : 0xC4C4CC, enter), true);

            // przełącznik
            float trackX = x + cardW - 29;
            // The 21×12 track starts 29 from the card's right edge, inside the 34-pixel hit area.
            float trackY = y + 6;
            // The track color blends from translucent white to cyan as kv goes from 0 to 1.
            Draw.roundRect(ctx, trackX, trackY, 21, 12, 6, Draw.alpha(Draw.lerp(0x33FFFFFF, 0xE606B6D4, kv), enter));
            Draw.roundBorder(ctx, trackX, trackY, 21, 12, 6, Draw.rgba(0xFFFFFF, (0.25f + 0.2f * kv) * enter));
            if (kv > 0.05f) Draw.glow(ctx, trackX, trackY, 21, 12, 6, Draw.rgba(NexaButton.CYAN, 0.4f * kv * enter), 3);
            // The knob is 8 wide at either end and 11 mid-travel; e.g. kv = 0.25 gives 8 + 3·0.5 =
            // 9.5.
            float knobW = 8 + 3 * (1f - Math.abs(kv - 0.5f) * 2f); // meniscus
            // Travel is 17 - knobW, so the right edge stops at trackX + 19, leaving 2 pixels inside
            // the 21-wide track.
            Draw.roundRect(ctx, trackX + 2 + kv * (17 - knobW), trackY + 2, knobW, 8, 4, Draw.rgba(0xFFFFFF, 0.95f * enter));
            // połysk na gałce
            Draw.rect(ctx, trackX + 4 + kv * (17 - knobW), trackY + 2, trackX + knobW - 2 + kv * (17 - knobW), trackY + 3, Draw.rgba(0xFFFFFF, enter));
        }

        // status / opis hovera
        float statusY = panelY + panelH - 44;
        // Priority: the hovered card's text first, then the restart hint if generic modules
        // changed, else the idle hint.
        if (hovered != null) {
            String desc;
            if (hovered.cycles()) {
                // The hitbox text names the current frame color through the shared palette index.
                desc = hovered.name() + (TIME.equals(hovered.id())
                        ? " – kliknij kartę: dzień / zachód / noc, przełącznik: włącz/wyłącz"
                        : " – kliknij kartę: kolor ramek (" + HITBOX_COLOR_NAMES[hitboxColorIndex()]
                        + "), przełącznik: włącz/wyłącz");
            } else if (hovered.hasSettings()) {
                desc = hovered.name() + " – kliknij kartę: ustawienia, przełącznik: włącz/wyłącz";
            } else {
                desc = hovered.name() + " – " + hovered.desc() + "  [" + hovered.category() + "]";
            }
            Draw.text(ctx, field_22793, Draw.fit(field_22793, desc, (int) panelW - 24), panelX + 12, statusY, Draw.rgba(0x67E8F9, panelAlpha), false);
        } else if (changed()) {
            Draw.text(ctx, field_22793, Draw.fit(field_22793, "Zmiany zadziałają po ponownym uruchomieniu z launchera", (int) panelW - 24),
                    panelX + 12, statusY, Draw.rgba(0xFBBF24, panelAlpha), false);
        } else {
            Draw.text(ctx, field_22793, "Najedź na moduł, aby zobaczyć opis", panelX + 12, statusY, Draw.rgba(0x71717A, panelAlpha), false);
        }
    }

    @Override
    protected void onClick(int mouseX, int mouseY) {
        // The first card containing the point handles the click, and every branch returns.
        for (int i = 0; i < MODULES.size(); i++) {
            float x = cardX(i), y = cardY(i);
            // Same un-animated bounds as the hover test in renderContent.
            if (!(mouseX >= x && mouseX < x + cardW && mouseY >= y && mouseY < y + cardH)) continue;
            Module module = MODULES.get(i);
            // The sound plays before dispatch, including clicks that only open a settings screen.
            Compat.playClick(field_22787);
            if (module.hud()) {
                // klik w etykietę – ustawienia bloku; w przełącznik – włącz/wyłącz
                if (!inToggle(x, y, cardW, mouseX, mouseY)) {
                    field_22787.method_1507(new NexaHudSettingsScreen(this, module.id()));
                    return;
                }
                HudConfig.Module hudModule = HudConfig.get(module.id());
                // Flipped, saved immediately, and mirrored into state so the card matches before
                // the next frame re-reads HudConfig.
                hudModule.enabled = !hudModule.enabled;
                HudConfig.save();
                state.put(module.id(), hudModule.enabled);
                return;
            }
            if (module.feature()) {
                // NoFog ma własny ekran ustawień – klik poza przełącznikiem go otwiera
                if (NOFOG.equals(module.id()) && !inToggle(x, y, cardW, mouseX, mouseY)) {
                    field_22787.method_1507(new NexaNoFogSettingsScreen(this));
                    return;
                }
                // karuzela trybu (Time Changer) / koloru ramek (hitboxy) – klik
                // w etykietę karty przełącza wybór
                if (module.cycles() && !inToggle(x, y, cardW, mouseX, mouseY)) {
                    if (TIME.equals(module.id())) {
                        // Cycles the mode without touching the on/off flag.
                        HudConfig.Features.timeMode = TimeChanger.next(HudConfig.Features.timeMode);
                    } else {
                        // Advances through the palette with wraparound; index 5 gives (5 + 1) % 6
                        // = 0, white.
                        HudConfig.Features.hitboxColor = HITBOX_COLORS[
                                (hitboxColorIndex() + 1) % HITBOX_COLORS.length];
                    }
                    HudConfig.save();
                    return;
                }
                // moduły-efekty: przełącznik = realny efekt w grze (HudConfig.Features)
                boolean on = !featureOn(module.id());
                if ("zoom".equals(module.id())) HudConfig.Features.zoom = on;
                else if (NOFOG.equals(module.id())) HudConfig.Features.noFog = on;
                else if (HITBOXES.equals(module.id())) HudConfig.Features.hitboxes = on;
                else if (TIME.equals(module.id())) HudConfig.Features.timeChanger = on;
                else if (LIQUID.equals(module.id())) HudConfig.Features.liquidGlass = on;
                else HudConfig.Features.fullbright = on;
                HudConfig.save();
                state.put(module.id(), on);
                return;
            }
            // Tested before badges(), since this id also satisfies that check.
            if (CHAT_GLASS.equals(module.id())) {
                // szklany panel czatu – zapisywany w NexaConfig
                boolean on = !NexaConfig.chatLiquidGlass();
                NexaConfig.saveChatLiquidGlass(on);
                state.put(module.id(), on);
                return;
            }
            if (module.badges()) {
                // odznaki – zapisywane w ClientSettings
                boolean on = !ClientSettings.badges();
                ClientSettings.setBadges(on);
                state.put(module.id(), on);
                return;
            }
            // Generic modules only flip the cached value; nothing in the game changes until a
            // restart.
            state.put(module.id(), !state.get(module.id()));
            // The whole map is copied, then every id with its own storage is removed, leaving the
            // 12 generic modules.
            Map<String, Boolean> store = new LinkedHashMap<>(state);
            // moduły z własnym zapisem nie trafiają do listy modułów
            store.remove(BADGES);
            store.remove(CHAT_GLASS);
            store.remove(LIQUID);
            store.remove("zoom");
            store.remove("fullbright");
            store.remove(NOFOG);
            store.remove(HITBOXES);
            store.remove(TIME);
            // moduły HUD mają stan w HudConfig
            store.remove("fpscounter");
            store.remove("pingdisplay");
            store.remove("keystrokes");
            store.remove("coordinates");
            // The full set of generic values is saved on every click, not just the one that
            // changed.
            NexaConfig.saveModules(store);
            return;
        }
    }
}
