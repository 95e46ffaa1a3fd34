/*
 * Drives the HUD settings screen, the HUD editor and the NoFog settings screen the way a user
 * does, then checks both the in-memory HudConfig values and the JSON written to the HUD config
 * file. The helpers reuse ModsScreenTest's reflection and JSON readers. press waits out the
 * buttons' delayed actions before ticking them. drag calls the editor's private drag, and grab
 * calls its onClick at a module's bounds. reset deletes the HUD file and reloads HudConfig so that
 * one test's edits never reach the next.
 */
package pl.midanix.client.gui;

import static org.junit.jupiter.api.Assertions.*;
import static pl.midanix.client.gui.ModsScreenTest.click;
import static pl.midanix.client.gui.ModsScreenTest.field;
import static pl.midanix.client.gui.ModsScreenTest.json;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;

import com.google.gson.JsonObject;

import net.minecraft.class_310;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import pl.midanix.client.NexaConfig;
import pl.midanix.client.TestClient;
import pl.midanix.client.hud.HudConfig;
import pl.midanix.client.hud.HudRenderer;

/** J7 HUD settings, J8 HUD editor, J9 NoFog settings: reached from the mods screen, saved at once. */
class HudSettingsTest {

    /** Presses buttons (by index) as a click does, then lets their delayed actions run. */
    static void press(NexaScreen s, int... idx) throws Exception {
        // Each press lands one pixel inside the button's top-left corner so it counts as a hit.
        // All presses happen before any delayed action runs, so the indexes refer to the button
        // list as it was when press was called.
        for (int i : idx) s.buttons.get(i).press(s.buttons.get(i).x + 1, s.buttons.get(i).y + 1);
        // The sleep has to outlast the buttons' action delay. If it is shorter, tick finds no
        // action due and the assertions see an unchanged config.
        Thread.sleep(140);
        // The loop runs over a copy, so an action that changes the button list while ticking does
        // not disturb it.
        for (NexaButton b : List.copyOf(s.buttons)) b.tick();
    }

    /**
     * Reads one module's saved entry straight from disk, so the assertions check what was written
     * and not the in-memory HudConfig.
     */
    static JsonObject module(String id) throws Exception {
        return json(NexaConfig.hudConfigFile()).getAsJsonObject("modules").getAsJsonObject(id);
    }

    /** The editor's drag to (mx, my) with the grab offset at the module's corner. */
    static void drag(NexaHudEditorScreen e, int mx, int my) throws Exception {
        // With the grab offset at zero, the pointer position becomes the module's top-left corner,
        // so (mx, my) compares directly with x*w and y*h.
        field(NexaHudEditorScreen.class, "grabX").setFloat(e, 0);
        field(NexaHudEditorScreen.class, "grabY").setFloat(e, 0);
        // drag is private and takes the pointer position as two ints, so it is reached by
        // reflection.
        Method m = NexaHudEditorScreen.class.getDeclaredMethod("drag", int.class, int.class);
        m.setAccessible(true);
        m.invoke(e, mx, my);
    }

    static void grab(NexaHudEditorScreen e, String id, int w, int h) {
        // bounds gives the module's rectangle for this screen size, with [0] and [1] as left and
        // top. The click lands 2 px inside that corner to start a drag on the module.
        float[] b = HudRenderer.bounds(HudConfig.get(id), w, h);
        e.onClick(Math.round(b[0] + 2), Math.round(b[1] + 2));
    }

    @AfterEach
    void reset() throws Exception {
        // Removing the file before loading means HudConfig reloads without this test's saved
        // edits.
        Files.deleteIfExists(NexaConfig.hudConfigFile());
        HudConfig.load();
    }

    @Test
    void settingsScreenEditsEachModule() throws Exception {
        class_310 client = TestClient.start();
        NexaModsScreen mods = ModsScreenTest.open(client);
        // A click on the label (toggle false) opens the module's settings screen instead of
        // flipping its switch.
        click(mods, "pingdisplay", false);
        NexaScreen s = (NexaScreen) client.field_1755;
        TestClient.frame(client);
        HudConfig.Module ping = HudConfig.get("pingdisplay");
        // scale +, background, opacity +, text colour, shadow, format, ping colour mode
        press(s, 2, 3, 5, 6, 8, 9, 10);
        assertEquals(110, ping.scale);
        // Background and shadow each get one toggle press and both are expected off afterwards.
        assertFalse(ping.background || ping.shadow);
        assertEquals(65, ping.opacity);
        assertEquals(0x06B6D4, ping.textColor);
        assertEquals("brackets", ping.format);
        assertEquals("fixed", ping.colorMode);
        JsonObject saved = module("pingdisplay");
        assertEquals(110, saved.get("scale").getAsInt());
        // The colour is stored on disk as a lowercase #rrggbb string, while the field holds a
        // plain int.
        assertEquals("#06b6d4", saved.get("textColor").getAsString());
        assertEquals("fixed", saved.get("colorMode").getAsString());
        assertEquals("brackets", saved.get("format").getAsString());
        // Scale is set to 200 directly and + is pressed again to check the upper bound: scale has
        // to stay at 200.
        ping.scale = 200;
        press(s, 2);
        assertEquals(200, ping.scale);

        // Moving to the next module replaces the screen, so s is read again from field_1755 before
        // the next press.
        press(s, 11); // » next module: keystrokes
        s = (NexaScreen) client.field_1755;
        press(s, 9);
        assertFalse(HudConfig.get("keystrokes").showMouse);
        assertFalse(module("keystrokes").get("showMouse").getAsBoolean());
        press(s, 11); // coordinates
        s = (NexaScreen) client.field_1755;
        // Button 0 switches the coordinates module on, and button 10 turns off its direction line
        // in the saved file.
        press(s, 0, 10);
        assertTrue(HudConfig.get("coordinates").enabled);
        assertFalse(module("coordinates").get("showDirection").getAsBoolean());
        // Button 13 returns to the mods screen that the settings were opened from.
        press(s, 13);
        assertSame(mods, client.field_1755);
    }

    @Test
    void editorSavesOnReleaseCloseAndReset() throws Exception {
        class_310 client = TestClient.start();
        NexaModsScreen mods = ModsScreenTest.open(client);
        // Button 1 on the mods screen opens the HUD editor.
        press(mods, 1);
        NexaHudEditorScreen e = (NexaHudEditorScreen) client.field_1755;
        // w and h come from the editor's field_22789 and field_22790. Positions are saved as
        // fractions of these.
        int w = e.field_22789, h = e.field_22790;
        grab(e, "fpscounter", w, h);
        drag(e, 150, 90);
        // Dragging alone writes nothing; the file is created only when the drag ends.
        assertTrue(Files.notExists(NexaConfig.hudConfigFile()));
        TestClient.frame(client); // the left button is up: the drag ends and is saved
        // x is stored as 150/w. The 0.375 expectation for y = 90/h ties this test to a height of
        // 240.
        assertEquals(150f / w, module("fpscounter").get("x").getAsFloat(), 1e-4);
        assertEquals(0.375f, module("fpscounter").get("y").getAsFloat(), 1e-4);

        grab(e, "fpscounter", w, h);
        drag(e, 150, 180);
        // Closing during a drag still saves the position: y = 180 out of 240 gives 0.75.
        e.method_25419(); // closed mid-drag
        assertSame(mods, client.field_1755);
        assertEquals(0.75f, module("fpscounter").get("y").getAsFloat(), 1e-4);

        press(mods, 1);
        // Button 0 in the editor resets the layout, which puts the fps counter back at x 0.008 and
        // y 0.012.
        press((NexaScreen) client.field_1755, 0); // Resetuj
        assertEquals(0.012f, module("fpscounter").get("y").getAsFloat(), 1e-4);
        assertEquals(0.008f, HudConfig.get("fpscounter").x, 1e-6);
    }

    @Test
    void editorSnapsToModulesAndCentreThenClamps() throws Exception {
        class_310 client = TestClient.start();
        // The HUD file is written before loading so the keystrokes, ping display and coordinates
        // start at known fractional positions.
        Files.createDirectories(NexaConfig.hudConfigFile().getParent());
        Files.writeString(NexaConfig.hudConfigFile(), "{\"modules\":{\"keystrokes\":{\"x\":0.75,\"y\":0.625},"
                + "\"pingdisplay\":{\"x\":0,\"y\":0.8},\"coordinates\":{\"x\":0,\"y\":1}}}");
        HudConfig.load();
        // The editor is built with a null parent and shown through method_1507, so its size comes
        // from the client.
        NexaHudEditorScreen e = new NexaHudEditorScreen(null);
        client.method_1507(e);
        int w = e.field_22789, h = e.field_22790;
        HudConfig.Module fps = HudConfig.get("fpscounter");
        float[] keys = HudRenderer.bounds(HudConfig.get("keystrokes"), w, h);
        float fw = HudRenderer.bounds(fps, w, h)[2];
        grab(e, "fpscounter", w, h);
        // This holds the editor's own live list of snap lines, so every later drag changes what
        // the test sees.
        @SuppressWarnings("unchecked") List<float[]> guides = (List<float[]>) field(NexaHudEditorScreen.class, "guides").get(e);

        // For example, if the keystrokes' left edge is at 640.0 and the fps width is 40.0, mx is
        // 597 and the right edge lands at 637. The floor keeps the gap at 3 to 4 px for fractional
        // edges.
        int mx = (int) Math.floor(keys[0] - fw) - 3; // right edge 3-4 px short of the keystrokes' left edge
        drag(e, mx, 60);
        // Inside snap range, the right edge is pulled flush to the keystrokes' left edge, and
        // exactly one guide is kept at that x.
        assertEquals(keys[0] - fw, fps.x * w, 0.01);
        assertEquals(60f / h, fps.y, 1e-6);
        assertEquals(1, guides.size());
        assertEquals(keys[0], guides.get(0)[0], 0.01);
        // Two more pixels to the left puts the gap outside snap range, so the dropped x stays and
        // the guide list is emptied.
        drag(e, mx - 2, 60); // 5-6 px away: stays where dropped
        assertEquals(mx - 2, fps.x * w, 0.01);
        assertTrue(guides.isEmpty());

        drag(e, Math.round(w / 2f - fw / 2 + 2), 122); // centre 2 px right of the screen centre, top 2 px below it
        // Both axes snap to the screen centre: x puts the module's middle on w/2 and y puts its
        // top on h/2. That leaves two guides.
        assertEquals(w / 2f - fw / 2, fps.x * w, 0.01);
        assertEquals(h / 2f, fps.y * h, 0.01);
        assertEquals(2, guides.size());

        // Beyond the right and top edges the position is clamped so the module stays on screen: x
        // becomes w - fw and y becomes 0.
        drag(e, w + 100, -50);
        assertEquals(w - fw, fps.x * w, 0.01);
        assertEquals(0, fps.y);
    }

    @Test
    void noFogScreenTogglesAndFollowsTheLauncher() throws Exception {
        class_310 client = TestClient.start();
        NexaModsScreen mods = ModsScreenTest.open(client);
        // Clicking the nofog label opens its own settings screen instead of toggling.
        click(mods, "nofog", false);
        NexaScreen s = (NexaScreen) client.field_1755;
        // Buttons 0 and 1 turn NoFog on and the water option off, and both changes are on disk
        // right away.
        press(s, 0, 1);
        assertTrue(HudConfig.Features.noFog);
        assertFalse(HudConfig.Features.noFogWater);
        JsonObject nofog = json(NexaConfig.hudConfigFile()).getAsJsonObject("features").getAsJsonObject("nofog");
        assertTrue(nofog.get("enabled").getAsBoolean());
        assertFalse(nofog.get("water").getAsBoolean());
        // The label of button 1 follows the water option's new state.
        assertEquals("Wyłączone", s.buttons.get(1).label);

        // the launcher turns lava off: the next frame shows it
        Path f = NexaConfig.hudConfigFile();
        // The saved text is edited from outside the game. The pattern relies on the file being
        // written with a space after each colon.
        Files.writeString(f, Files.readString(f).replace("\"lava\": true", "\"lava\": false"));
        // The timestamp is moved 5 s ahead so the file reads as newer than the one HudConfig last
        // saved.
        Files.setLastModifiedTime(f, FileTime.fromMillis(System.currentTimeMillis() + 5000));
        // Setting lastPoll to 0 makes the next frame's poll of the file due immediately.
        field(HudConfig.class, "lastPoll").setLong(null, 0L);
        TestClient.frame(client);
        assertFalse(HudConfig.Features.noFogLava);
        assertEquals("Wyłączone", s.buttons.get(2).label);
        // Button 6 goes back to the mods screen.
        press(s, 6);
        assertSame(mods, client.field_1755);
    }
}
