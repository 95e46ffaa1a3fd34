/*
 * Exercises zoom, fullbright, NoFog, hitboxes and the time changer on a test client. Each test
 * writes a "features" object into the HUD config, loads it, and then drives the client through
 * ticks and frames with TestClient. pressC holds the C key, ticks let features react to keys and
 * config, and frames let real time pass for the easing assertions. HudConfig.Features is static
 * and shared by all tests, so reset releases C, deletes the config file and reloads it after each
 * test.
 */
package pl.midanix.client.features;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.class_1294;
import net.minecraft.class_1921;
import net.minecraft.class_238;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5636;
import net.minecraft.class_6854;
import net.minecraft.class_758;
import net.minecraft.class_7172;
import net.minecraft.class_898;
import net.minecraft.class_9958;

import org.joml.Vector4f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import pl.midanix.client.NexaConfig;
import pl.midanix.client.TestClient;
import pl.midanix.client.hud.HudConfig;

/** Zoom, fullbright, NoFog, hitboxes and the time changer, driven by client ticks and frames. */
class FeaturesTest {
    /**
     * The C key as an input key; the zoom tests hold it through pressC and treat it as the zoom
     * key.
     */
    private static final class_3675.class_306 C = class_3675.of(class_3675.class_307.field_1668, GLFW.GLFW_KEY_C);

    /** Writes hud-config.json with the given "features" object and loads it. */
    private static Path features(String json) throws Exception {
        Path f = NexaConfig.hudConfigFile();
        Files.createDirectories(f.getParent());
        // Replaces the whole file, so each call drops the settings of the previous call rather
        // than merging with them.
        Files.writeString(f, "{\"features\":" + json + "}");
        HudConfig.load();
        // Returns the path so a test can read back what the client saved or overwrite the file
        // itself.
        return f;
    }

    /** Draws frames (with real time passing) for the given milliseconds. */
    private static void frames(class_310 client, long ms) throws Exception {
        // Sleeping 15 ms between frames lets each frame see real elapsed time; the frame count
        // depends on machine speed, and only the total duration is fixed.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(15)) TestClient.frame(client);
    }

    /**
     * HudConfig.Features outlives each test, so the key is released first and then the config file
     * is removed and reloaded, returning features to their state without a file before the next
     * test.
     */
    @AfterEach
    void reset() throws Exception {
        pressC(false);
        Files.deleteIfExists(NexaConfig.hudConfigFile());
        HudConfig.load();
    }

    private static void pressC(boolean down) {
        // Sets C held or released through method_1416. The state stays across ticks until the next
        // call, which is why reset must release it.
        net.minecraft.class_304.method_1416(C, down);
    }

    @Test
    void zoomNarrowsFovWhileHeldAndScrollChangesLevel() throws Exception {
        // Level 4 gives a target FOV of 70 / 4 = 17.5 from the base of 70 the assertions use.
        features("{\"zoom\":{\"enabled\":true,\"level\":4,\"smooth\":true,\"scroll\":true}}");
        class_310 client = TestClient.world();
        TestClient.ticks(client, 1);
        pressC(true);
        // A tick after the press lets the zoom see the held key before the checks.
        TestClient.ticks(client, 1);
        assertTrue(client.field_1690.field_1914, "smooth camera forced on");
        TestClient.frame(client);
        float first = client.field_1773.fov;
        // One frame moves the FOV only part of the way, so it ends above 17.5 but below 70.
        assertTrue(first < 70 && first > 17.5F, "eases, not jumps: " + first);
        frames(client, 1200);
        assertEquals(17.5F, client.field_1773.fov, 1e-3F);
        // One wheel step up while held multiplies the level by 1.18: 4 × 1.18 = 4.72, so the FOV
        // eases to 70 / 4.72 ≈ 14.83.
        client.field_1729.method_1598(client.method_22683().method_4490(), 0, 1);
        frames(client, 1200);
        assertEquals(70 / (4 * 1.18F), client.field_1773.fov, 1e-3F);
        // The slot stays 0 because the zoom consumed the scroll.
        assertEquals(0, client.field_1724.selectedSlot, "the zoom's scroll does not reach the hotbar");
        pressC(false);
        TestClient.ticks(client, 1);
        assertFalse(client.field_1690.field_1914, "player's smooth camera setting restored");
        // With C released the same step reaches the hotbar; a step of 1 from slot 0 lands on slot
        // 8.
        client.field_1729.method_1598(client.method_22683().method_4490(), 0, 1);
        assertEquals(8, client.field_1724.selectedSlot, "released: the wheel moves the hotbar again");
        frames(client, 1200);
        assertEquals(70F, client.field_1773.fov);
        // A new press starts again from the configured level.
        pressC(true);
        TestClient.ticks(client, 1);
        frames(client, 1200);
        // The result is 17.5 again, not 14.83, because the scrolled level was not kept across the
        // release.
        assertEquals(17.5F, client.field_1773.fov, 1e-3F);
    }

    @Test
    void zoomScrollRules() throws Exception {
        // Level 29 is one step below the cap of 30, so two steps up (29 × 1.18 ≈ 34) must clamp.
        features("{\"zoom\":{\"enabled\":true,\"level\":29,\"scroll\":true}}");
        class_310 client = TestClient.world();
        TestClient.ticks(client, 1);
        // onScroll returns whether the zoom consumed the wheel; false means the game handles it.
        assertFalse(Zoom.onScroll(1), "not held: the scroll goes to the game");
        pressC(true);
        TestClient.ticks(client, 1);
        // A zero delta is not consumed, even while zooming.
        assertFalse(Zoom.onScroll(0));
        assertTrue(Zoom.onScroll(1));
        assertTrue(Zoom.onScroll(1));
        frames(client, 1200);
        assertEquals(70 / 30F, client.field_1773.fov, 1e-3F, "level clamped to 30");
        // Forty steps down would take 30 far below 1.5, because 30 / 1.18^40 is well under 1, so
        // this checks the lower clamp.
        for (int i = 0; i < 40; i++) Zoom.onScroll(-1);
        frames(client, 1200);
        assertEquals(70 / 1.5F, client.field_1773.fov, 1e-3F, "level clamped to 1.5");
        // With scroll zoom disabled, the wheel passes through even while C is held.
        HudConfig.Features.zoomScroll = false;
        assertFalse(Zoom.onScroll(1));
        // Opens an empty-text class_408 through method_1507. zoomScroll is switched back on
        // afterwards, so the open screen is the only reason left for refusing the scroll.
        client.method_1507(new net.minecraft.class_408(""));
        TestClient.ticks(client, 1);
        HudConfig.Features.zoomScroll = true;
        assertFalse(Zoom.onScroll(1), "no zoom while a screen is open");
    }

    @Test
    void fullbrightEasesGammaTowardFifteenAndBack() throws Exception {
        // Gamma starts from 0.5, the value it returns to when fullbright is turned off below, and
        // eases toward 15.
        features("{\"fullbright\":{\"enabled\":true}}");
        class_310 client = TestClient.world();
        TestClient.frame(client);
        double g = client.field_1773.lightmap.gamma;
        assertTrue(g > 0.5 && g < 15, "eases: " + g);
        frames(client, 1500);
        assertEquals(15.0, client.field_1773.lightmap.gamma);
        // Rewriting the config to disabled, rather than flipping the static field, checks that a
        // reload also turns the easing around.
        features("{\"fullbright\":{\"enabled\":false}}");
        frames(client, 1500);
        assertEquals(0.5, client.field_1773.lightmap.gamma);
        // Other options, and non-Double values, pass through untouched.
        HudConfig.Features.fullbright = true;
        frames(client, 300);
        // assertSame checks identity, so lightmapValue must return the very object it was given;
        // the first call pairs a Double with method_42542's option, and the second passes an
        // Integer.
        Object one = 1.0, seventy = 70;
        assertSame(one, Fullbright.lightmapValue(client.field_1690.method_42542(), one));
        assertSame(seventy, Fullbright.lightmapValue((class_7172) client.field_1690.method_42473(), seventy));
    }

    @Test
    void noFogPushesFogBackInTheFrameAndYieldsToBlindness() throws Exception {
        features("{\"nofog\":{\"enabled\":true}}");
        class_310 client = TestClient.world();
        TestClient.frame(client);
        // 12 × 16 = 192 is the fog start the client keeps without NoFog; NoFog moves the fog to 4
        // × 192 = 768 and 8 × 192 = 1536 within the same frame.
        float view = 12 * 16;
        assertEquals(new class_9958(view * 4, view * 8, class_6854.field_36351, 0.62F, 0.75F, 1F, 1F), client.field_1773.fog);
        // With the effect the message calls darkness, the fog start falls back to 192 in the very
        // next frame.
        client.field_1724.effects.add(class_1294.field_38092);
        TestClient.frame(client);
        assertEquals(view, client.field_1773.fog.comp_3010(), "darkness keeps vanilla fog");
        // The effects are cleared first, so blindness is tested on its own.
        client.field_1724.effects.clear();
        client.field_1724.effects.add(class_1294.field_5919);
        TestClient.frame(client);
        assertEquals(view, client.field_1773.fog.comp_3010(), "blindness keeps vanilla fog");
    }

    @Test
    void fogNumbersPerEnvironment() throws Exception {
        class_310 client = TestClient.world();
        class_4184 cam = new class_4184();
        Vector4f col = new Vector4f(1, 1, 1, 1);
        var sky = class_758.class_4596.field_20945;
        var terrain = class_758.class_4596.field_20946;
        features("{\"nofog\":{\"enabled\":true,\"terrain\":false,\"lava\":false}}");
        // In water the fog becomes a thin band ending at the view distance. At 1000 the margin is
        // capped at 64, giving 936 to 1000; at 30 it is held at its floor of 4, giving a start of
        // 26.
        cam.submersion = class_5636.field_27886;
        assertEquals(new class_9958(936, 1000, class_6854.field_36351, 1, 1, 1, 1), class_758.method_3211(cam, terrain, col, 1000, false, 0),
                "water: thin band at the edge, margin at most 64");
        assertEquals(26F, class_758.method_3211(cam, terrain, col, 30, false, 0).comp_3009(), "margin at least 4");
        // The sky type starts at 0 instead of at distance minus margin.
        assertEquals(0F, class_758.method_3211(cam, sky, col, 30, false, 0).comp_3009(), "sky type starts at 0");
        cam.submersion = class_5636.field_27885;
        // The lava case with its flag off keeps its end of 1, far short of the 1000 view distance.
        assertEquals(1F, class_758.method_3211(cam, terrain, col, 1000, false, 0).comp_3010(), "lava flag off");
        // field_27888 combined with dimension field_25180, which the message labels Nether: the
        // sky type there runs from 0 to 1000.
        cam.submersion = class_5636.field_27888;
        client.field_1687.dimension = net.minecraft.class_1937.field_25180;
        assertEquals(new class_9958(0, 1000, class_6854.field_36351, 1, 1, 1, 1), class_758.method_3211(cam, sky, col, 1000, false, 0),
                "Nether sky: thin band");
        // features replaces the file, so terrain and lava are no longer set to false here. With
        // the nether flag off, terrain fog in the Nether starts at 936.
        features("{\"nofog\":{\"enabled\":true,\"nether\":false}}");
        assertEquals(936F, class_758.method_3211(cam, terrain, col, 1000, false, 0).comp_3009(), "Nether has its own flag");
        // In the dimension field_25179, terrain fog is pushed to 4 × 1000 = 4000, while the sky
        // type keeps shape field_36350.
        client.field_1687.dimension = net.minecraft.class_1937.field_25179;
        assertEquals(4000F, class_758.method_3211(cam, terrain, col, 1000, false, 0).comp_3009());
        assertEquals(class_6854.field_36350, class_758.method_3211(cam, sky, col, 1000, false, 0).comp_3011(),
                "dry overworld sky fog untouched");
        // The case the message calls powder snow is pushed back to 4000 and 8000 even for the sky
        // type, and keeps shape field_36350.
        cam.submersion = class_5636.field_27887;
        assertEquals(new class_9958(4000, 8000, class_6854.field_36350, 1, 1, 1, 1), class_758.method_3211(cam, sky, col, 1000, false, 0),
                "powder snow pushed back");
        features("{\"nofog\":{\"enabled\":false}}");
        // With NoFog off, the same call returns an end of 2.
        assertEquals(2F, class_758.method_3211(cam, sky, col, 1000, false, 0).comp_3010(), "off: vanilla");
    }

    @Test
    void hitboxesFollowF3BAndTheConfigBothWays() throws Exception {
        // Starts with hitboxes off in the file, and keeps the path to read back the save and to
        // rewrite it later.
        Path f = features("{\"showhitboxes\":{\"enabled\":false}}");
        class_310 client = TestClient.world();
        TestClient.ticks(client, 1);
        // Turning the client's hitbox state on, as F3+B does, must reach
        // HudConfig.Features.hitboxes and the file within one tick.
        client.method_1561().method_3955(true); // F3+B
        TestClient.ticks(client, 1);
        assertTrue(HudConfig.Features.hitboxes);
        assertTrue(JsonParser.parseString(Files.readString(f)).getAsJsonObject().getAsJsonObject("features")
                .getAsJsonObject("showhitboxes").get("enabled").getAsBoolean(), "saved");
        // The pause of just over a second separates the outside rewrite from the client's own
        // save; the ticks that follow must pick up the rewrite.
        Thread.sleep(1100);
        Files.writeString(f, "{\"features\":{\"showhitboxes\":{\"enabled\":false}}}"); // the launcher
        TestClient.ticks(client, 1);
        // One tick is enough for the rewritten file to switch method_3958 back off, and three more
        // ticks show it stays off.
        assertFalse(client.method_1561().method_3958());
        TestClient.ticks(client, 3);
        assertFalse(client.method_1561().method_3958());
        assertFalse(HudConfig.Features.hitboxes);
    }

    @Test
    void hitboxColourOnlyReplacesWhite() throws Exception {
        // #ffff00 is applied with full alpha as 0xFFFFFF00, checked at index 1 of what was
        // recorded for the method_23594 layer.
        features("{\"showhitboxes\":{\"enabled\":true,\"color\":\"#ffff00\"}}");
        class_310 client = TestClient.world();
        TestClient.ticks(client, 1);
        TestClient.frame(client);
        assertEquals(0xFFFFFF00, client.field_1773.consumers.layers.get(class_1921.method_23594())[1]);
        // Calls the private static method_3956 by reflection with red (1, 0, 0) into a fresh
        // class_4598 recorder. This bypasses the frame and checks only the recolouring rule.
        Method draw = class_898.class.getDeclaredMethod("method_3956", class_4587.class, net.minecraft.class_4588.class,
                class_238.class, float.class, float.class, float.class);
        draw.setAccessible(true);
        var rec = new class_4597.class_4598();
        draw.invoke(null, new class_4587(), rec.getBuffer(class_1921.method_23594()), new class_238(0, 0, 0, 1, 1, 1), 1F, 0F, 0F);
        assertEquals(0xFFFF0000, rec.layers.get(class_1921.method_23594())[1], "coloured boxes keep their colour");
        // Without a colour, the white boxes stay 0xFFFFFFFF.
        features("{\"showhitboxes\":{\"enabled\":true}}");
        TestClient.frame(client);
        assertEquals(0xFFFFFFFF, client.field_1773.consumers.layers.get(class_1921.method_23594())[1]);
    }

    @Test
    void timeChangerPinsWorldTime() throws Exception {
        // Night pins the time reported by method_217 to 18000 from the first tick.
        features("{\"timechanger\":{\"enabled\":true,\"mode\":\"night\"}}");
        class_310 client = TestClient.world();
        TestClient.ticks(client, 1);
        assertEquals(18000L, client.field_1687.method_28104().method_217());
        // Setting the time to 1000 directly is overwritten on the next tick while the feature is
        // on.
        client.field_1687.method_28104().method_165(1000L);
        TestClient.ticks(client, 1);
        assertEquals(18000L, client.field_1687.method_28104().method_217());
        // next cycles the modes: night goes to day (6000), day goes to sunset (12500), and any
        // unknown name goes back to day.
        HudConfig.Features.timeMode = TimeChanger.next("night");
        TestClient.ticks(client, 1);
        assertEquals(6000L, client.field_1687.method_28104().method_217());
        assertEquals("sunset", TimeChanger.next("day"));
        assertEquals("day", TimeChanger.next("bogus"));
        assertEquals(12500L, TimeChanger.ticksFor("sunset"));
        // Once the feature is disabled, the time set through method_165 is kept.
        HudConfig.Features.timeChanger = false;
        client.field_1687.method_28104().method_165(1000L);
        TestClient.ticks(client, 1);
        assertEquals(1000L, client.field_1687.method_28104().method_217());
    }
}
