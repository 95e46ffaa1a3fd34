/*
 * Tests the HUD in two ways: whole frames and single rules. Frame tests write hud-config.json
 * through launcher(), render frames with TestClient and count pixels that changed inside the
 * rectangles HudRenderer.bounds reports. Rule tests call HudRenderer, CoordsRenderer and
 * KeystrokesRenderer directly, and reach their private members (the lines method, the LEFT and
 * RIGHT deques, HudConfig.lastPoll) through reflection. HudConfig's state is static and so shared
 * by every test, which is why reset() runs after each one.
 */
package pl.midanix.client.hud;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.RecordComponent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.class_1937;
import net.minecraft.class_310;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import pl.midanix.client.NexaConfig;
import pl.midanix.client.TestClient;
import pl.midanix.client.gui.NexaHudEditorScreen;

/** J10: the in-game HUD drawn every frame through GuiMixin, and the HudConfig / renderer rules under it. */
class HudTest {

    /** Writes hud-config.json as the launcher does (a newer mtime) and lets the next poll look at once. */
    static Path launcher(String json) throws Exception {
        Path f = NexaConfig.hudConfigFile();
        Files.createDirectories(f.getParent());
        Files.writeString(f, json);
        // The mtime is set 5 s in the future so the file looks newer than anything HudConfig last
        // read or wrote, and a poll reloads it.
        Files.setLastModifiedTime(f, FileTime.fromMillis(System.currentTimeMillis() + 5000));
        field(HudConfig.class, "lastPoll").setLong(null, 0L);
        return f;
    }

    /**
     * Each argument is inserted raw as the JSON object for one module, under the keys HudConfig
     * reads for FPS, ping, keystrokes and coordinates.
     */
    static String modules(String fps, String ping, String keys, String coords) {
        return "{\"modules\":{\"fpscounter\":" + fps + ",\"pingdisplay\":" + ping
                + ",\"keystrokes\":" + keys + ",\"coordinates\":" + coords + "}}";
    }

    static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Pixels that differ between two frames inside a GUI rectangle (window pixels = GUI x scale). */
    static int changed(int[] a, int[] b, BufferedImage img, float[] r, double s) {
        // r is {x, y, width, height} in GUI units, and each edge is scaled by s and truncated;
        // e.g. r = {10, 20, 30, 15} at s = 2 scans x 20..79 and y 40..69, indexing the row-major
        // arrays with stride img.getWidth().
        int n = 0;
        for (int y = (int) (r[1] * s); y < (int) ((r[1] + r[3]) * s); y++)
            for (int x = (int) (r[0] * s); x < (int) ((r[0] + r[2]) * s); x++)
                if (a[y * img.getWidth() + x] != b[y * img.getWidth() + x]) n++;
        return n;
    }

    static int[] pixels(BufferedImage img) {
        // Returns packed ARGB ints row by row, the layout changed() indexes into.
        return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
    }

    @AfterEach
    void reset() throws Exception {
        Files.deleteIfExists(NexaConfig.hudConfigFile());
        HudConfig.load();
    }

    @Test
    void hudIsDrawnEachFrameAndFollowsTheLauncher() throws Exception {
        class_310 client = TestClient.world();
        String off = "{\"enabled\":false}";
        // All four modules off gives the baseline frame. load is called directly so the baseline
        // does not depend on poll timing.
        launcher(modules(off, off, off, off));
        HudConfig.load();
        int[] bare = pixels(TestClient.frame(client));

        // the launcher turns all four on; ping is placed on top of FPS and must move below it
        String at = "{\"enabled\":true,\"x\":0.3,\"y\":0.3}";
        // FPS and ping share the point (0.3, 0.3) to force the overlap rule. No load is called, so
        // the next frame must pick the change up by polling.
        launcher(modules(at, at, "{\"enabled\":true,\"x\":0.7,\"y\":0.1}", "{\"enabled\":true,\"x\":0.05,\"y\":0.6}"));
        BufferedImage img = TestClient.frame(client);
        int[] hud = pixels(img);
        double s = client.method_22683().method_4495();
        // Dividing the window size by the integer scale gives the GUI size that bounds() works in.
        int w = img.getWidth() / (int) s, h = img.getHeight() / (int) s;
        float[] fps = HudRenderer.bounds(HudConfig.get(HudConfig.FPS), w, h);
        // The probe sits where avoidOverlap moves a colliding box: the FPS box's left edge, 2
        // units below its bottom, 15 high and 10 narrower than the FPS box.
        float[] ping = {fps[0], fps[1] + fps[3] + 2, fps[2] - 10, 15};
        // The thresholds count pixels changed against the bare frame; the larger keystroke and
        // coordinate panels must change at least 200.
        assertTrue(changed(bare, hud, img, fps, s) > 50, "FPS");
        assertTrue(changed(bare, hud, img, ping, s) > 50, "ping below FPS");
        assertTrue(changed(bare, hud, img, HudRenderer.bounds(HudConfig.get(HudConfig.KEYS), w, h), s) > 200, "keystrokes");
        assertTrue(changed(bare, hud, img, HudRenderer.bounds(HudConfig.get(HudConfig.COORDS), w, h), s) > 200, "coordinates");

        // hidden with F1 and while the editor shows the modules: the HUD neither draws nor polls
        launcher(modules(off, off, off, off));
        client.method_1507(new NexaHudEditorScreen(null));
        TestClient.frame(client);
        client.method_1507(null);
        client.field_1690.field_1842 = true;
        TestClient.frame(client);
        assertTrue(HudConfig.get(HudConfig.FPS).enabled);
        client.field_1690.field_1842 = false;
        // The first frame with the HUD visible again polls and takes the launcher's off state.
        TestClient.frame(client);
        assertFalse(HudConfig.get(HudConfig.FPS).enabled);
    }

    @Test
    void avoidOverlapMovesBelowThenAbove() {
        List<float[]> boxes = new ArrayList<>(List.of(new float[]{0, 0, 50, 15}));
        // The box at y 5 overlaps {0, 0, 50, 15}, so it moves to 0 + 15 + 2 = 17 with x unchanged.
        assertArrayEquals(new float[]{10, 17, 20, 15}, HudRenderer.avoidOverlap(new float[]{10, 5, 20, 15}, boxes, 240));
        // A box starting at x 50 only touches the edge of a box ending at 0 + 50; that does not
        // count as overlap, so it stays.
        assertArrayEquals(new float[]{50, 5, 20, 15}, HudRenderer.avoidOverlap(new float[]{50, 5, 20, 15}, boxes, 240));
        boxes.add(new float[]{0, 17, 50, 15});
        // Moving below the first box gives y 17, which hits the second box, so it moves again to
        // 17 + 15 + 2 = 34.
        assertArrayEquals(new float[]{10, 34, 20, 15}, HudRenderer.avoidOverlap(new float[]{10, 0, 20, 15}, boxes, 240));
        boxes = List.of(new float[]{0, 220, 50, 15});
        // Below would be 220 + 15 + 2 = 237, ending at 252, past the height of 240. The box goes
        // above instead: 220 - 15 - 2 = 203.
        assertArrayEquals(new float[]{0, 203, 20, 15}, HudRenderer.avoidOverlap(new float[]{0, 225, 20, 15}, boxes, 240));
        // With height 30, below (22 to 37) does not fit and above (-12) is off the top, so the
        // result is y 0.
        assertArrayEquals(new float[]{0, 0, 20, 15}, HudRenderer.avoidOverlap(new float[]{0, 5, 20, 15}, List.of(new float[]{0, 5, 50, 15}), 30));
    }

    @Test
    void boundsScaleAndStayOnScreen() {
        TestClient.start();
        HudConfig.Module m = HudConfig.get(HudConfig.FPS);
        m.x = 0.5f;
        m.y = 0.5f;
        float[] b = HudRenderer.bounds(m, 400, 200);
        // At the default scale the box starts at 0.5 × 400 = 200 and 0.5 × 200 = 100, with a
        // height of 15.
        assertArrayEquals(new float[]{200, 100, HudRenderer.width(m), 15}, b);
        m.scale = 200;
        m.x = 1f;
        m.y = 1f;
        // Scale 200 doubles both sides (15 becomes 30). At x = y = 1 the box would leave the
        // screen, so it is pulled back to 400 - 2w and 200 - 30 = 170.
        assertArrayEquals(new float[]{400 - 2 * b[2], 170, 2 * b[2], 30}, HudRenderer.bounds(m, 400, 200));
    }

    @Test
    void fpsAndPingReadouts() throws Exception {
        class_310 client = TestClient.world();
        client.fps = 87;
        HudConfig.Module fps = HudConfig.get(HudConfig.FPS), ping = HudConfig.get(HudConfig.PING);
        // Text holds a prefix, value, suffix and value colour; the bracket cases below show full()
        // joins the three strings, e.g. "[87 FPS]".
        assertEquals(new HudRenderer.Text("FPS: ", "87", "", fps.accentColor), HudRenderer.text(fps));
        fps.format = "brackets";
        assertEquals("[87 FPS]", HudRenderer.text(fps).full());
        fps.format = "compact";
        assertEquals("87 fps", HudRenderer.text(fps).full());
        // With the client's server field still set, ping reads 0 with the " · SP" suffix in green.
        assertEquals(new HudRenderer.Text("Ping: ", "0", " ms · SP", HudRenderer.GREEN), HudRenderer.text(ping));

        // Clearing the private server field sends text() down the other branch, which reads
        // latency from the player-list entry for the player's UUID.
        field(class_310.class, "server").set(client, null); // on a server: the player list's latency
        var entry = client.method_1562().method_2871(client.field_1724.method_5667());
        // Each pair is {latency, expected colour}: 49 is green, 50 to 120 are yellow and 121 is
        // red.
        int[][] cases = {{49, HudRenderer.GREEN}, {50, HudRenderer.YELLOW}, {120, HudRenderer.YELLOW}, {121, HudRenderer.RED}};
        for (int[] c : cases) {
            entry.latency = c[0];
            assertEquals(new HudRenderer.Text("Ping: ", "" + c[0], " ms", c[1]), HudRenderer.text(ping));
        }
        ping.format = "brackets";
        assertEquals("[121 ms]", HudRenderer.text(ping).full());
        // A random UUID has no player-list entry, so the value becomes "--" in 0xA1A1AA.
        client.field_1724.uuid = java.util.UUID.randomUUID(); // not in the list
        assertEquals(new HudRenderer.Text("[", "--", " ms]", 0xA1A1AA), HudRenderer.text(ping));
        // In the fixed colour mode the value takes accentColor instead of the latency colour.
        ping.colorMode = "fixed";
        assertEquals(ping.accentColor, HudRenderer.text(ping).valueColor());
    }

    @Test
    void coordinateLinesConvertAndHead() throws Exception {
        class_310 client = TestClient.world();
        // The coordinates are floored, not rounded: 128.5 gives 128 and -256.5 gives -257. The
        // second line divides by 8: 128.5 / 8 gives 16, and -256.5 / 8 = -32.06 gives -33.
        client.field_1724.x = 128.5;
        client.field_1724.y = 64;
        client.field_1724.z = -256.5;
        client.field_1724.yaw = 180;
        HudConfig.Module m = HudConfig.get(HudConfig.COORDS);
        assertEquals(List.of("XYZ: 128 / 64 / -257", "Nether: 16 / -33", "Kierunek: Północ (-Z)"), lines(m));
        // One line gives a height of 16 and three lines give 36.
        assertEquals(36, CoordsRenderer.height(m));
        // In dimension class_1937.field_25180 the second line multiplies by 8 instead: 128.5 × 8 =
        // 1028 and -256.5 × 8 = -2052.
        client.field_1687.dimension = class_1937.field_25180;
        client.field_1724.yaw = -100;
        assertEquals(List.of("XYZ: 128 / 64 / -257", "Overworld: 1028 / -2052", "Kierunek: Wschód (+X)"), lines(m));
        m.showNether = false;
        m.showDirection = false;
        assertEquals(List.of("XYZ: 128 / 64 / -257"), lines(m));
        assertEquals(16, CoordsRenderer.height(m));
    }

    static List<String> lines(HudConfig.Module m) throws Exception {
        // lines() is private, and each line it returns is a record. The accessors of its
        // components are invoked in declaration order and joined into one string per line.
        Method lines = CoordsRenderer.class.getDeclaredMethod("lines", HudConfig.Module.class);
        lines.setAccessible(true);
        List<String> out = new ArrayList<>();
        for (Object line : (List<?>) lines.invoke(null, m)) {
            StringBuilder sb = new StringBuilder();
            for (RecordComponent rc : line.getClass().getRecordComponents()) {
                rc.getAccessor().setAccessible(true);
                sb.append(rc.getAccessor().invoke(line));
            }
            out.add(sb.toString());
        }
        return out;
    }

    @Test
    void keystrokesCountClicksInTheLastSecond() throws Exception {
        class_310 client = TestClient.world();
        String off = "{\"enabled\":false}";
        launcher(modules(off, off, "{\"enabled\":true}", off));
        HudConfig.load();
        // This window value is passed to the mouse callback on every button event below.
        long win = client.method_22683().method_4490();
        @SuppressWarnings("unchecked") Deque<Long> left = (Deque<Long>) field(KeystrokesRenderer.class, "LEFT").get(null);
        @SuppressWarnings("unchecked") Deque<Long> right = (Deque<Long>) field(KeystrokesRenderer.class, "RIGHT").get(null);
        // The click deques are static, so they are emptied to drop clicks left over from earlier
        // tests.
        left.clear();
        right.clear();
        TestClient.frame(client);
        for (int i = 0; i < 2; i++) {
            // Button 0 is pressed (action 1) and released (action 0) twice, with two frames drawn
            // while it is held; each press counts once, not once per frame.
            client.field_1729.method_1601(win, 0, 1, 0);
            TestClient.frame(client);
            TestClient.frame(client); // still held: one click
            client.field_1729.method_1601(win, 0, 0, 0);
            TestClient.frame(client);
        }
        client.field_1729.method_1601(win, 1, 1, 0);
        TestClient.frame(client);
        client.field_1729.method_1601(win, 1, 0, 0);
        assertEquals(2, left.size());
        assertEquals(1, right.size());
        // A timestamp 1.5 s old is pushed to the front. The next frame drops entries older than
        // one second, so the count returns to 2.
        left.addFirst(System.currentTimeMillis() - 1500);
        TestClient.frame(client);
        assertEquals(2, left.size());
    }

    @Test
    void loadClampsAndParsesColours() throws Exception {
        // Each value probes one rule. Zoom 50 is clamped to 30, and an unrecognised "Night" leaves
        // "day". "#0f8" expands to 0x00FF88. x 1.3 becomes 1, NaN becomes 0, scale 37.6 is raised
        // to 50 and opacity is capped at 100. A colour without "#" is accepted, while the
        // five-digit "#12345" is rejected and the accent keeps 0x06B6D4.
        launcher("{\"features\":{\"zoom\":{\"level\":50},\"timechanger\":{\"mode\":\"Night\"},\"showhitboxes\":{\"color\":\"#0f8\"}},"
                + "\"modules\":{\"fpscounter\":{\"x\":1.3,\"y\":NaN,\"scale\":37.6,\"opacity\":120.4,"
                + "\"textColor\":\"ff00ff\",\"accentColor\":\"#12345\",\"format\":\"compact\"}}}");
        HudConfig.load();
        HudConfig.Module m = HudConfig.get(HudConfig.FPS);
        assertEquals(30f, HudConfig.Features.zoomLevel);
        assertEquals("day", HudConfig.Features.timeMode);
        assertEquals(0x00FF88, HudConfig.Features.hitboxColor);
        assertEquals(1f, m.x);
        assertEquals(0f, m.y);
        assertEquals(50, m.scale);
        assertEquals(100, m.opacity);
        assertEquals(0xFF00FF, m.textColor);
        assertEquals(0x06B6D4, m.accentColor);
        assertEquals("compact", m.format);
        // A JSON array root and a truncated object both fail to load. The defaults come back (zoom
        // 4, "label"), not the "compact" just loaded.
        for (String bad : new String[]{"[1, 2]", "{\"modules\": "}) {
            launcher(bad);
            HudConfig.load();
            assertEquals(4f, HudConfig.Features.zoomLevel, bad);
            assertEquals("label", HudConfig.get(HudConfig.FPS).format, bad);
        }
    }

    @Test
    void saveKeepsForeignKeysAndPollReloadsOnlyOutsideEdits() throws Exception {
        // "launcher" and the unknown module "foo" are foreign keys that save() must write back
        // untouched.
        Path f = launcher("{\"launcher\":{\"theme\":\"dark\"},\"modules\":{\"foo\":{\"a\":1}}}");
        HudConfig.load();
        HudConfig.get(HudConfig.FPS).scale = 120;
        HudConfig.save();
        JsonObject root = JsonParser.parseString(Files.readString(f)).getAsJsonObject(), mods = root.getAsJsonObject("modules");
        assertEquals("dark", root.getAsJsonObject("launcher").get("theme").getAsString());
        assertTrue(mods.has("foo"));
        assertEquals(120, mods.getAsJsonObject("fpscounter").get("scale").getAsInt());
        // Each module object gets only the keys of its kind: format for FPS and ping, colorMode
        // only for ping, showMouse only for keystrokes and showNether only for coordinates.
        assertTrue(mods.getAsJsonObject("fpscounter").has("format") && !mods.getAsJsonObject("fpscounter").has("colorMode"));
        assertTrue(mods.getAsJsonObject("pingdisplay").has("format") && mods.getAsJsonObject("pingdisplay").has("colorMode"));
        assertTrue(mods.getAsJsonObject("keystrokes").has("showMouse") && !mods.getAsJsonObject("keystrokes").has("format"));
        assertTrue(mods.getAsJsonObject("coordinates").has("showNether") && !mods.getAsJsonObject("coordinates").has("showMouse"));

        // The game's own save did not leave the file newer than HudConfig's last look, so this
        // poll keeps the in-memory 7.
        HudConfig.Features.zoomLevel = 7f; // in memory only: the game's own write is not reloaded
        field(HudConfig.class, "lastPoll").setLong(null, 0L);
        HudConfig.poll();
        assertEquals(7f, HudConfig.Features.zoomLevel);
        launcher("{\"features\":{\"zoom\":{\"level\":9}}}");
        HudConfig.poll();
        assertEquals(9f, HudConfig.Features.zoomLevel);
        HudConfig.Features.zoomLevel = 7f;
        // A newer mtime alone is not enough; this poll comes within a second of the last one, so
        // it is skipped.
        Files.setLastModifiedTime(f, FileTime.fromMillis(System.currentTimeMillis() + 9000));
        HudConfig.poll(); // within a second of the last look
        assertEquals(7f, HudConfig.Features.zoomLevel);
        Files.delete(f);
        // With the file gone and the wait reset, the poll falls back to defaults (zoom 4).
        field(HudConfig.class, "lastPoll").setLong(null, 0L);
        HudConfig.poll();
        assertEquals(4f, HudConfig.Features.zoomLevel);
    }
}
