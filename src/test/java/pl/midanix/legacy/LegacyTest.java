/*
 * Tests the 1.8.9 legacy mod. hostRunsTheMod runs LegacyHost.main under system properties (game
 * directory, tick count, tick length, the tick for F3 + B), captures stdout for the label colours
 * and reads the repainted sheets from legacy-out. The other tests build Minecraft and a world
 * directly and drive NexaLegacy and LegacyGlassButtons with END-phase client tick events.
 * NexaLegacy.liquidGlass is a static flag shared by these tests, so each test that changes it
 * resets it to true in a finally block.
 */
package pl.midanix.legacy;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

import standin.legacy.LegacyHost;

/** L1-L4: NEXA Client for 1.8.9 in the stand-in Forge host; handlers are driven directly after that. */
class LegacyTest {
    /**
     * A single END-phase event object is reused for every tick handed to the handlers.
     */
    private static final TickEvent.ClientTickEvent END = new TickEvent.ClientTickEvent(TickEvent.Phase.END);
    /**
     * Keys for looking up the painted sheets in the texture manager.
     */
    private static final ResourceLocation WIDGETS = new ResourceLocation("textures/gui/widgets.png");
    private static final ResourceLocation ICONS = new ResourceLocation("textures/gui/icons.png");

    /**
     * A fresh directory for each test serves as the game directory.
     */
    @TempDir
    Path dir;

    private static JsonObject features(Path file) throws Exception {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonObject("features");
    }

    private static boolean on(JsonObject features, String name) {
        return features.getAsJsonObject(name).get("enabled").getAsBoolean();
    }

    /**
     * The mtime is set explicitly so each test decides which write counts as newer.
     */
    private static void write(Path file, String json, long modified) throws Exception {
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
        file.toFile().setLastModified(modified);
    }

    @Test
    void hostRunsTheMod() throws Exception {
        Path hud = dir.resolve("config/nexa/hud-config.json");
        write(hud, "{\"features\":{\"timechanger\":{\"enabled\":true,\"mode\":\"night\"}}}", System.currentTimeMillis());
        // Name/value pairs: game directory, 30 ticks of 0 ms each, and F3 + B pressed at tick 5.
        String[] props = {"standin.gameDir", dir.toString(), "standin.ticks", "30", "standin.tickMillis", "0", "standin.f3b", "5"};
        for (int i = 0; i < props.length; i += 2) System.setProperty(props[i], props[i + 1]);
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // stdout is swapped to capture the host's log. It is restored, and the properties cleared,
        // in finally so later tests are unaffected.
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            LegacyHost.main(new String[0]);
        } finally {
            System.setOut(out);
            for (int i = 0; i < props.length; i += 2) System.clearProperty(props[i]);
        }
        // L2: F3 + B at tick 5 saved to the config, the other keys kept
        JsonObject f = features(hud);
        assertTrue(on(f, "showhitboxes") && on(f, "timechanger"));
        // L3: the world held at night
        assertEquals(18000, Minecraft.func_71410_x().field_71441_e.func_72820_D());
        // L4: both sheets repainted (an enabled button row as a glass pill) and the labels recoloured
        assertEquals(0x470F1219, ImageIO.read(dir.resolve("legacy-out/widgets.png").toFile()).getRGB(400, 304));
        assertTrue(Files.isRegularFile(dir.resolve("legacy-out/icons.png")));
        // The captured log reports the enabled label in 0xFFFFFF and the disabled one in 0x8892A4.
        assertTrue(log.toString("UTF-8").contains("Options...=0xFFFFFF Realms(disabled)=0x8892A4"), log::toString);
    }

    @Test
    void reloadAndSave() throws Exception {
        Minecraft mc = new Minecraft(dir.toFile());
        mc.field_71441_e = new WorldClient();
        Path hud = dir.resolve("launcher/hud.json");
        long t = System.currentTimeMillis();
        // nexa-config.json points the HUD config at launcher/hud.json. Backslashes are doubled so
        // a Windows path stays a valid JSON string.
        write(dir.resolve("config/nexa/nexa-config.json"), "{\"hudConfigPath\":\"" + hud.toString().replace("\\", "\\\\") + "\"}", t);
        write(hud, "{\"features\":{\"showhitboxes\":{\"enabled\":true},\"liquidglass\":{\"enabled\":false},"
                + "\"timechanger\":{\"enabled\":true,\"mode\":\"sunset\"}},\"other\":1}", t);
        NexaLegacy mod = new NexaLegacy();
        try {
            // The first tick applies the file: hitboxes on, glass off, and "sunset" pins the time
            // at 12500.
            mod.onClientTick(END);
            assertTrue(mc.func_175598_ae().func_178634_b());
            assertFalse(NexaLegacy.liquidGlass);
            assertEquals(12500, mc.field_71441_e.func_72820_D());
            // the player turns hitboxes off: written back, the launcher's keys kept, no temp file left
            mc.func_175598_ae().func_178629_b(false);
            mod.onClientTick(END);
            assertFalse(on(features(hud), "showhitboxes"));
            assertEquals(1, JsonParser.parseString(Files.readString(hud)).getAsJsonObject().get("other").getAsInt());
            assertFalse(Files.exists(Path.of(hud + ".legacy.tmp")));
            // a half-written file keeps the state (time still pinned)
            write(hud, "{\"features\":", t + 5000);
            // The broken file carries a newer mtime, and 21 ticks reach the next poll. Resetting
            // the time to 0 and ticking shows the old state still pins 12500.
            for (int i = 0; i < 21; i++) mod.onClientTick(END);
            mc.field_71441_e.func_72877_b(0);
            mod.onClientTick(END);
            assertFalse(mc.func_175598_ae().func_178634_b());
            assertEquals(12500, mc.field_71441_e.func_72820_D());
            // F3 + B meanwhile does not overwrite the half-written file
            mc.func_175598_ae().func_178629_b(true);
            // While the file cannot be parsed, the in-game change is not saved over it.
            mod.onClientTick(END);
            assertEquals("{\"features\":", Files.readString(hud));
            // the launcher's edit is picked up at the next poll; unknown mode = day, glass on by default
            write(hud, "{\"features\":{\"showhitboxes\":{\"enabled\":true},\"timechanger\":{\"enabled\":true,\"mode\":\"dusk\"}}}", t + 9000);
            // After 21 ticks the newer file is read. The unknown "dusk" gives 6000, and the
            // missing liquidglass entry leaves glass on.
            for (int i = 0; i < 21; i++) mod.onClientTick(END);
            assertTrue(mc.func_175598_ae().func_178634_b());
            assertEquals(6000, mc.field_71441_e.func_72820_D());
            assertTrue(NexaLegacy.liquidGlass);
        } finally {
            NexaLegacy.liquidGlass = true;
        }
    }

    @Test
    void glassButtonsPaintingAndLabels() throws Exception {
        Minecraft mc = new Minecraft(dir.toFile());
        TextureManager tm = mc.func_110434_K();
        LegacyGlassButtons glass = new LegacyGlassButtons();
        GuiButton on = new GuiButton("A"), off = new GuiButton("B"), own = new GuiButton("C");
        // One disabled button and one with its own colour cover the three labelling cases.
        off.field_146124_l = false;
        own.packedFGColour = 0x123456;
        GuiScreen screen = new GuiScreen() {
            {
                field_146292_n.addAll(List.of(on, off, own));
            }
        };
        try {
            NexaLegacy.liquidGlass = true;
            // The tick paints the sheets and the draw event recolours the screen's button labels.
            glass.onClientTick(END);
            glass.onDrawScreen(new GuiScreenEvent.DrawScreenEvent.Pre(screen));
            BufferedImage w = tm.func_110581_b(WIDGETS).getImage(), i = tm.func_110581_b(ICONS).getImage();
            assertEquals(1024, w.getWidth());
            // button rows (disabled, normal, hovered), the hotbar, the XP trough: glass fills inside their rims
            assertEquals(0x0AFFFFFF, w.getRGB(400, 224));
            assertEquals(0x470F1219, w.getRGB(400, 304));
            assertEquals(0x1FFFFFFF, w.getRGB(400, 384));
            assertEquals(0x570F1219, w.getRGB(120, 44));
            assertEquals(0x570F1219, i.getRGB(364, 266));
            int gel = i.getRGB(40, 288); // the XP capsule: cyan end of the gradient, 95 % opaque
            // Alpha 242 is 95 % of 255 (242.25, truncated). Blue above 0xE0 and red below 0x40
            // mark the cyan end.
            assertEquals(242, gel >>> 24);
            assertTrue((gel & 255) > 0xE0 && (gel >> 16 & 255) < 0x40);
            // Enabled becomes 0xFFFFFF and disabled 0x8892A4, while a button's own colour is kept.
            assertEquals(List.of(0xFFFFFF, 0x8892A4, 0x123456), List.of(on.packedFGColour, off.packedFGColour, own.packedFGColour));

            NexaLegacy.liquidGlass = false;
            glass.onClientTick(END);
            glass.onDrawScreen(new GuiScreenEvent.DrawScreenEvent.Pre(screen));
            // With glass off the painted sheets are removed from the texture manager, and the two
            // recoloured labels go back to 0.
            assertNull(tm.func_110581_b(WIDGETS));
            assertNull(tm.func_110581_b(ICONS));
            assertEquals(List.of(0, 0, 0x123456), List.of(on.packedFGColour, off.packedFGColour, own.packedFGColour));
        } finally {
            NexaLegacy.liquidGlass = true;
        }
    }
}
