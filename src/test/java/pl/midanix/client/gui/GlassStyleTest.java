/*
 * Checks the liquid-glass restyle of screens, widgets, chat, containers, tooltips and HUD on the
 * test client. It relies on Rec, which logs the fill, gradient, sprite and text calls it overrides
 * before passing them on, and on pixels from the frames TestClient renders. glassOn writes a
 * default HUD config and forces liquid glass on before each test; tests then switch it off through
 * the static HudConfig.Features flag to compare with plain output, and restore reloads the config.
 * Cases needing a different JVM setup run main in a child process through fork, which reads
 * results back as @key=value lines.
 */
package pl.midanix.client.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.*;

import pl.midanix.client.NexaConfig;
import pl.midanix.client.TestClient;
import pl.midanix.client.compat.ContainerGlass;
import pl.midanix.client.hud.HudConfig;
import restudio.reglass.client.LiquidGlassUniforms;
import restudio.reglass.client.api.ReGlassConfig;
import standin.game.Frame;

/** J19-J24, J27, J28 (and J25's ReplayMod offset): NEXA Liquid Glass over vanilla's GUI (GUI 427x240 at scale 2). */
class GlassStyleTest {

    /** A class_332 that draws as the game's does and logs what it was asked to draw. */
    static final class Rec extends class_332 {
        /**
         * One entry per call, in call order: fills carry the top-left corner and colour, gradients
         * the top colour, and texts the string and y.
         */
        final List<String> log = new ArrayList<>();

        Rec() { super(class_310.method_1551()); }

        /**
         * String.matches needs the whole entry to match, so patterns end with .* wherever the rest
         * varies.
         */
        boolean any(String regex) { return log.stream().anyMatch(e -> e.matches(regex)); }

        @Override public void method_25294(int x1, int y1, int x2, int y2, int c) {
            // Each override logs before calling super, so the drawing still happens and frames
            // stay as the game would render them.
            log.add(String.format("fill %d,%d %08x", x1, y1, c));
            super.method_25294(x1, y1, x2, y2, c);
        }
        @Override public void method_25296(int x1, int y1, int x2, int y2, int top, int bottom) {
            log.add(String.format("gradient %08x", top));
            super.method_25296(x1, y1, x2, y2, top, bottom);
        }
        @Override public void method_52706(Function<class_2960, class_1921> l, class_2960 s, int x, int y, int w, int h) {
            log.add("sprite " + s);
            super.method_52706(l, s, x, y, w, h);
        }
        @Override public void method_52707(Function<class_2960, class_1921> l, class_2960 s, int x, int y, int w, int h, int c) {
            log.add("sprite " + s);
            super.method_52707(l, s, x, y, w, h, c);
        }
        @Override public int method_51433(class_327 f, String s, int x, int y, int c, boolean shadow) {
            log.add("text " + s + " @" + y);
            return super.method_51433(f, s, x, y, c, shadow);
        }
    }

    @BeforeEach
    void glassOn() {
        TestClient.config("hud-config.json", "{}"); // default HUD layout, liquid glass on
        HudConfig.load();
        HudConfig.Features.liquidGlass = true;
    }

    @AfterEach
    void restore() {
        HudConfig.load();
    }

    private static class_2960 id(String path) { return class_2960.method_60656(path); }

    /** The open screen drawn as the game loop draws it (mouse in the corner). */
    private static Rec render(class_310 c) {
        Rec r = new Rec();
        // Uses mouse (0, 0) and a zero partial tick, so nothing is hovered.
        c.field_1755.method_47413(r, 0, 0, 0);
        return r;
    }

    private static int lum(BufferedImage img, int x, int y) {
        int p = img.getRGB(x, y);
        // Mean of the red, green and blue channels, from 0 to 255.
        return ((p >> 16 & 255) + (p >> 8 & 255) + (p & 255)) / 3;
    }

    /** How far the hotbar's 5th slot is tinted toward the glass colour 0x0F1219, against the sky beside it. */
    static float hotbarAlpha(BufferedImage img) {
        // Compares only blue channels. With sky blue s, slot blue p and the glass blue 0x19, the
        // tint is (s − p) / (s − 0x19); for example, s = 200 and p = 140 give 60 / 175 ≈ 0.34.
        int sky = img.getRGB(20, 458) & 255, px = img.getRGB(466, 458) & 255;
        return (sky - px) / (float) (sky - 0x19);
    }

    @Test
    void restyleDrawsVanillaWidgetsAsGlass() throws Exception {
        class_310 c = TestClient.world();
        c.method_1507(new class_429(null, c.field_1690));
        Thread.sleep(350); // the controls finish rising in
        Rec r = render(c);
        assertTrue(r.any("text Done @.*") && r.any("text Difficulty: .*"), "buttons as labelled glass pills");
        assertTrue(r.any("text FOV: 70 @.*") && !r.any("sprite minecraft:widget/slider"), "slider as glass");
        // Reads the shared Frame.image the drawing wrote into; the pixel at (711, 139) is white
        // where the padlock sits.
        assertEquals(0xFFFFFF, Frame.image.getRGB(711, 139) & 0xFFFFFF, "padlock drawn on the lock sprite's pill");
        assertTrue(r.any("gradient ..09090b"), "in-world tint");
        Rec icon = new Rec();
        class_2960 ias = class_2960.method_60655("ias", "account");
        // A class_344 whose sprites are in the ias namespace must be drawn as glass with its glyph
        // text instead of its sprites.
        new class_344(0, 0, 40, 20, new class_8666(ias, ias, ias, ias), b -> { }, class_2561.method_43470("IAS"))
                .method_25394(icon, 500, 500, 0);
        assertTrue(icon.any("text \u21C4 @.*") && !icon.any("sprite .*"), "icon button as glass with its glyph");
        // A client without a world gets a wallpaper fill instead of the panorama gradient.
        class_310 t = TestClient.start();
        t.method_1507(new class_429(null, t.field_1690));
        Rec menu = render(t);
        assertTrue(!menu.any("gradient ff6f8fb8") && menu.any("fill .* ..07070b"), "wallpaper backdrop, no panorama");
    }

    @Test
    void buttonFilterAndButtonSprites() {
        class_310 c = TestClient.world();
        class_2561 m = class_2561.method_43470("W");
        class_2960 x = id("x");
        // One widget of each kind. The expected list below says only the first two, the built
        // button and the cycling class_5676, are redrawn as glass; the rest keep their own
        // rendering.
        List<class_339> kinds = List.of(
                class_4185.method_46430(m, b -> { }).method_46434(0, 0, 100, 20).method_46431(),
                new class_5676<>(0, 0, 100, 20, m, List.of("a"), "a", class_2561::method_43470),
                new class_8662(20, 20, m, id("icon/language"), b -> { }),
                new class_344(0, 0, 20, 20, new class_8666(x, x, x, x), b -> { }, m),
                new class_7077(0, 0, 20, 10, m, b -> { }, c.field_1772),
                new class_347(0, 0, b -> { }));
        List<Boolean> glass = new ArrayList<>();
        for (class_339 w : kinds) {
            Rec r = new Rec();
            w.method_25394(r, 500, 500, 0);
            // A logged text call marks the glass path; with glass off, the same button logs its
            // sprite and no text.
            glass.add(r.any("text .*"));
        }
        assertEquals(List.of(true, true, false, false, false, false), glass);
        HudConfig.Features.liquidGlass = false;
        Rec off = new Rec();
        kinds.get(0).method_25394(off, 500, 500, 0);
        assertTrue(off.any("sprite minecraft:widget/button") && !off.any("text .*"));

        // buttonSprite maps a sprite path in the minecraft namespace to flags, OR-ing the lock
        // flags with the state. Sliders and any other namespace give SPRITE_NONE.
        assertEquals(WidgetStyle.SPRITE_NORMAL, WidgetStyle.buttonSprite("minecraft", "widget/button"));
        assertEquals(WidgetStyle.SPRITE_DISABLED, WidgetStyle.buttonSprite("minecraft", "widget/button_disabled"));
        assertEquals(WidgetStyle.LOCK | WidgetStyle.SPRITE_HIGHLIGHTED,
                WidgetStyle.buttonSprite("minecraft", "widget/locked_button_highlighted"));
        assertEquals(WidgetStyle.UNLOCKED | WidgetStyle.SPRITE_NORMAL,
                WidgetStyle.buttonSprite("minecraft", "widget/unlocked_button"));
        assertEquals(WidgetStyle.SPRITE_NONE, WidgetStyle.buttonSprite("minecraft", "widget/slider"));
        assertEquals(WidgetStyle.SPRITE_NONE, WidgetStyle.buttonSprite("somemod", "widget/button"));
    }

    @Test
    void chatGlassPanelRoundInputAndSavedToggle() throws Exception {
        class_310 c = TestClient.world();
        // Persists the chat toggle to nexa-config.json; the finally block sets it back on so later
        // tests see it enabled.
        NexaConfig.saveChatLiquidGlass(true);
        try {
            c.field_1705.method_1743().method_1812(class_2561.method_43470("hej"));
            BufferedImage f = TestClient.frame(c);
            // At y 390, x 600 lies on the panel behind the chat and x 840 lies beside it; the
            // panel must be more than 20 levels darker.
            assertTrue(lum(f, 600, 390) < lum(f, 840, 390) - 20, "panel behind the chat lines");
            Rec chat = new Rec();
            c.field_1705.method_1743().method_1805(chat, 0, 0, 0, false);
            assertFalse(chat.any("fill .* ..000000"), "vanilla's line bars skipped");
            c.method_1507(new class_408(""));
            // A fill at 2,226 is the plain input bar; with glass on, the input line is drawn
            // without that fill.
            assertFalse(render(c).any("fill 2,226 .*"), "input line drawn as a rounded glass field");

            NexaConfig.saveChatLiquidGlass(false);
            assertTrue(Files.readString(NexaConfig.dir().resolve("nexa-config.json")).contains("\"chatLiquidGlass\": false"));
            // Reloading shows that the off setting is read back from the file.
            NexaConfig.load();
            assertTrue(render(c).any("fill 2,226 .*"), "vanilla input line when off");
        } finally {
            NexaConfig.saveChatLiquidGlass(true);
        }
    }

    /** Whether the chat, drawn age ticks after its one line arrived, drew vanilla's black line bar. */
    private static boolean bar(class_338 chat, int age, boolean focused) {
        Rec r = new Rec();
        // Draws the chat at tick 1000 + age, so with the line added right after a draw at 1000,
        // age is the line's age in ticks.
        chat.method_1805(r, 1000 + age, 0, 0, focused);
        return r.any("fill .* ..000000");
    }

    @Test
    void chatLineFilter() {
        class_310 c = TestClient.world();
        NexaConfig.saveChatLiquidGlass(true);
        class_338 chat = c.field_1705.method_1743();
        // The first draw at tick 1000, before the line is added, fixes the time its age counts
        // from.
        chat.method_1805(new Rec(), 1000, 0, 0, false);
        chat.method_1812(class_2561.method_43470("linia"));
        assertFalse(bar(chat, 0, false));   // fresh line on the glass panel
        assertFalse(bar(chat, 190, false)); // fading (0.25) still on glass
        assertTrue(bar(chat, 199, false));  // nearly gone (<= 0.02): no panel, vanilla's bar
        assertFalse(bar(chat, 300, true));  // opened chat shows old lines on glass
    }

    @Test
    void containerGlass() throws Exception {
        class_310 c = TestClient.world();
        // Opens class_490 for the player and renders it so pixels at the panel centre (426, 240)
        // can be compared.
        c.method_1507(new class_490(c.field_1724));
        BufferedImage on = TestClient.frame(c);
        assertTrue(lum(on, 426, 240) < 0x80, "glass panel through the recoloured texture");
        int bright = 0;
        // Counts pixels brighter than 0xD0 in the label area; more than 5 means the label was
        // drawn light.
        for (int y = 218; y < 236; y++) for (int x = 266; x < 356; x++) if (lum(on, x, y) > 0xD0) bright++;
        assertTrue(bright > 5, "light 'Inventory' label");
        int dim = lum(on, 700, 300);
        HudConfig.Features.liquidGlass = false;
        BufferedImage off = TestClient.frame(c);
        // With glass off, the centre shows the solid 0xC6C6C6 panel colour.
        assertEquals(0xC6C6C6, off.getRGB(426, 240) & 0xFFFFFF);
        // (700, 300) lies outside the panel, in the dimmed area around it.
        assertTrue(dim > lum(off, 700, 300) + 40, "lighter dim than vanilla's");
    }

    @Test
    void containerTexturesRecolouredAndFlushedOnPackChange() throws Exception {
        class_310 c = TestClient.world();
        // a container texture with vanilla's panel colours, found on the classpath like any game asset
        int[] src = {0xFFC6C6C6, 0xFF000000, 0xFF373737, 0xFFFFFFFF, 0xFF555555, 0xFF8B8B8B, 0xFF123456, 0x80FFFFFF};
        // Expected pixels after the swap: 0xC6C6C6, black and 0x555555 become transparent,
        // 0x373737 and white become a faint white, and 0x8B8B8B becomes a faint black. Other
        // colours, such as 0xFF123456 and the half-transparent white, stay unchanged.
        int[] want = {0, 0, 0x24FFFFFF, 0x24FFFFFF, 0, 0x38000000, 0xFF123456, 0x80FFFFFF};
        BufferedImage png = new BufferedImage(src.length, 1, BufferedImage.TYPE_INT_ARGB);
        png.setRGB(0, 0, src.length, 1, src, 0, src.length);
        // Writes the PNG next to the test classes so the game finds it as an asset in the nexatest
        // namespace.
        File file = Path.of(GlassStyleTest.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                .resolve("assets/nexatest/textures/gui/container/probe.png").toFile();
        file.getParentFile().mkdirs();
        ImageIO.write(png, "png", file);
        class_2960 probe = class_2960.method_60655("nexatest", "textures/gui/container/probe.png");
        // Outside a container background draw, swap returns the same identifier object.
        assertSame(probe, ContainerGlass.swap(probe), "only while a container background draws");
        ContainerGlass.drawingBackground = true;
        try {
            class_2960 a = ContainerGlass.swap(probe);
            // Repeated swaps during a background draw return an equal recoloured identifier.
            assertEquals(a, ContainerGlass.swap(probe));
            // Reads the image registered under the swapped id and compares it pixel by pixel with
            // want.
            BufferedImage img = ((class_1043) c.method_1531().method_4619(a)).method_4525().image;
            for (int i = 0; i < src.length; i++) assertEquals(want[i], img.getRGB(i, 0), "pixel " + i);
            class_2960 other = id("textures/gui/title/background.png");
            assertSame(other, ContainerGlass.swap(other));
            class_2960 missing = class_2960.method_60655("nexatest", "textures/gui/container/missing.png");
            assertSame(missing, ContainerGlass.swap(missing));
            // Adding programmer_art to client.field_1887 is the pack change: the next swap gives a
            // new id, and the earlier copy is no longer registered.
            c.field_1690.field_1887.add("programmer_art");
            class_2960 b = ContainerGlass.swap(probe);
            assertNotEquals(a, b);
            assertNull(c.method_1531().method_4619(a), "old copy released");
            assertNotNull(c.method_1531().method_4619(b));
        } finally {
            ContainerGlass.drawingBackground = false;
            // Restores drawingBackground and removes programmer_art again so other tests see
            // neither.
            c.field_1690.field_1887.remove("programmer_art");
        }
    }

    @Test
    void tooltipGlass() {
        class_310 c = TestClient.world();
        c.method_1507(new class_429(null, c.field_1690));
        c.field_1755.method_47415(class_2561.method_43470("Wskaz\u00f3wka"));
        // The f0100010 fill appears only with glass off, so its absence shows the tooltip was
        // drawn as glass.
        assertFalse(render(c).any("fill .* f0100010"));
        HudConfig.Features.liquidGlass = false;
        c.field_1755.method_47415(class_2561.method_43470("Wskaz\u00f3wka"));
        assertTrue(render(c).any("fill .* f0100010"));
    }

    @Test
    void hudGlass() {
        class_310 c = TestClient.world();
        BufferedImage f = TestClient.frame(c);
        // Pairs of x and y: glass[i] takes the pixel at (at[2i], at[2i + 1]).
        int[] at = {466, 458, 208, 458, 466, 427}; // hotbar slot, offhand slot, XP bar
        int[] glass = new int[3];
        for (int i = 0; i < 3; i++) glass[i] = f.getRGB(at[2 * i], at[2 * i + 1]);
        int sel = f.getRGB(266, 458);
        // (266, 458) is in the selected slot; its blue minus red must exceed an unselected slot's
        // by more than 0x18.
        assertTrue((sel & 255) - (sel >> 16 & 255) > (glass[0] & 255) - (glass[0] >> 16 & 255) + 0x18, "cyan selection");
        // Draws part of the XP progress sprite directly through a new Rec so its colour lands in
        // Frame.image.
        new Rec().method_52708(class_1921::method_62277, id("hud/experience_bar_progress"), 182, 5, 0, 0, 122, 211, 91, 5);
        assertTrue((Frame.image.getRGB(280, 427) & 255) > 0xC0, "cyan XP gel");
        HudConfig.Features.liquidGlass = false;
        BufferedImage v = TestClient.frame(c);
        // Each sampled pixel must change when glass is off.
        for (int i = 0; i < 3; i++) assertNotEquals(v.getRGB(at[2 * i], at[2 * i + 1]), glass[i], "part " + i);
    }

    @Test
    void gpuGlassWithFillFallback() throws Exception {
        // The GPU tint is about 0x57 / 255 ≈ 0.34, and the forked run with nexa.noGpuGlass gives
        // about 0x8C / 255 ≈ 0.55, each within 0.05.
        assertEquals(0x57 / 255f, hotbarAlpha(TestClient.frame(TestClient.world())), 0.05f, "GPU glass tint");
        Map<String, String> f = fork("nogpu", "nexa.noGpuGlass=true");
        assertEquals(0x8C / 255f, Float.parseFloat(f.get("alpha")), 0.05f, "fill glass");
    }

    @Test
    void optionalModsFollowNexa() throws Exception {
        // A forked run in which reglass, replaymod and ias are present through standin.mods.
        Map<String, String> f = fork("mods", "standin.mods=reglass,replaymod,ias");
        assertEquals("true", f.get("blur"), "glass through ReGlass's API");
        assertEquals("false", f.get("redesignOff"));
        assertEquals("true", f.get("redesignOn"));
        assertEquals("false", f.get("iasText"));
        // 188 and 212 are 24 apart, one row.
        assertEquals("188", f.get("nexaY"));
        assertEquals("212", f.get("replayY"), "ReplayMod's controls one row lower");
    }

    /** Runs main in a new JVM with the stand-in loader's agent, its own game dir and these -D settings. */
    private static Map<String, String> fork(String mode, String... props) throws Exception {
        // Each run gets a fresh temporary game dir, so its config files stay apart from this
        // JVM's.
        Path dir = Files.createTempDirectory("nexa-fork");
        // Uses the same java binary, agent, hosts file and classpath as this JVM, so the child
        // loads the same classes.
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-javaagent:" + System.getProperty("standin.agent"), "-Djava.awt.headless=true",
                "-Djdk.net.hosts.file=" + System.getProperty("jdk.net.hosts.file"),
                "-Dstandin.gameDir=" + dir));
        for (String p : props) cmd.add("-D" + p);
        cmd.addAll(List.of("-cp", System.getProperty("java.class.path"), GlassStyleTest.class.getName(), mode));
        File log = dir.resolve("out.txt").toFile();
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
        // Kills the child after 120 seconds. A killed run that wrote no @ lines fails the
        // assertion below, which shows the log path.
        if (!p.waitFor(120, TimeUnit.SECONDS)) p.destroyForcibly();
        Map<String, String> out = new HashMap<>();
        for (String line : Files.readAllLines(log.toPath())) {
            // Keeps only lines starting with @ and splits each at its first = into key and value;
            // all other output is ignored.
            if (line.startsWith("@")) out.put(line.substring(1, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
        }
        assertFalse(out.isEmpty(), () -> "forked run: " + log);
        return out;
    }

    /** The forked run: a client in a world, with the optional mods or switches given by fork. */
    public static void main(String[] args) throws Exception {
        class_310 c = TestClient.world();
        Map<String, Object> out = new LinkedHashMap<>();
        // nogpu measures the hotbar tint; any other mode runs the optional-mod checks.
        if (args[0].equals("nogpu")) {
            out.put("alpha", hotbarAlpha(TestClient.frame(c)));
        } else {
            // Cleared before the frame, so a true value afterwards must come from that frame.
            LiquidGlassUniforms.get().screenWantsBlur = false;
            TestClient.frame(c);
            out.put("blur", LiquidGlassUniforms.get().screenWantsBlur);
            HudConfig.Features.liquidGlass = false;
            // Each save is followed by reading ReGlass's enableRedesign, which shows whether
            // HudConfig.save passed the glass flag on.
            HudConfig.save();
            out.put("redesignOff", ReGlassConfig.INSTANCE.features.enableRedesign);
            HudConfig.Features.liquidGlass = true;
            HudConfig.save();
            out.put("redesignOn", ReGlassConfig.INSTANCE.features.enableRedesign);
            class_442 title = new class_442();
            // Inits a class_442 at 427 by 240, the GUI size this test uses, and draws it into a
            // Rec to look for the account text.
            title.method_25423(c, 427, 240);
            Rec r = new Rec();
            title.method_25394(r, 0, 0, 0);
            out.put("iasText", r.any("text Account: .*"));
            c.method_1507(new class_433(true));
            r = render(c);
            for (class_364 e : c.field_1755.method_25396()) {
                // Records method_46427 of the button whose label ends with Modyfikacje....
                if (e instanceof class_339 b && b.method_25369().getString().endsWith("Modyfikacje...")) out.put("nexaY", b.method_46427());
            }
            // The prefix text Pause Recording @ is 22 characters, so substring(22) is the logged
            // y; that value minus 6 is compared with nexaY.
            for (String e : r.log) if (e.startsWith("text Pause Recording @")) out.put("replayY", Integer.parseInt(e.substring(22)) - 6);
        }
        // Prints one @key=value line per result in insertion order for fork to parse, then exits
        // the JVM at once.
        out.forEach((k, v) -> System.out.println("@" + k + "=" + v));
        System.exit(0);
    }
}
