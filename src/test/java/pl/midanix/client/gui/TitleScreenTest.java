/*
 * Tests the title screen, its wallpaper pill, image wallpapers with blur and cross-fade, glass
 * panes drawn over them, the replay buttons and avatar faces. The test client's drawn frames can
 * be read back as images. settle pushes openedAt back so the opening animation counts as finished.
 * press clicks a button and waits out its delay, and texts records every string a frame draws,
 * with its y, by overriding the draw context's text call. Cases that need the replay mods or a
 * skin host on port 443 run main in a forked JVM, which prints lines that the parent test asserts
 * on.
 */
package pl.midanix.client.gui;

import static org.junit.jupiter.api.Assertions.*;
import static pl.midanix.client.ClientStartTest.fork;
import static pl.midanix.client.ClientStartTest.java;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.google.gson.JsonParser;
import com.replaymod.replay.ReplayModReplay;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_429;
import net.minecraft.class_500;
import net.minecraft.class_526;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import pl.midanix.client.NexaConfig;
import pl.midanix.client.TestClient;
import standin.game.Frame;
import standin.server.CosmeticsServer;

/** J3 title screen, J4 wallpapers, J26 replay buttons, J30 avatar faces. */
class TitleScreenTest {
    /** A fresh client on the title screen, its opening animation over, drawn once. */
    static class_310 title() {
        class_310 c = TestClient.start();
        settle(c);
        return c;
    }

    static void settle(class_310 c) {
        ((NexaScreen) c.field_1755).openedAt -= 5_000_000_000L;
        // openedAt has been pushed back 5 s (in nanoseconds), so this frame draws the layout as it
        // is after the opening animation.
        TestClient.frame(c);
    }

    static NexaButton button(class_310 c, String label) {
        // Throws if no button's label matches exactly.
        return ((NexaScreen) c.field_1755).buttons.stream().filter(b -> b.label.equals(label)).findFirst().orElseThrow();
    }

    /** Presses the button as a click on it does, waits out its delay and draws the frame that runs its action. */
    static void press(class_310 c, String label) throws InterruptedException {
        NexaButton b = button(c, label);
        b.press(b.x + 1, b.y + 1);
        // 150 ms is there to outlast the button's delay; the action itself runs during the frame
        // drawn next.
        Thread.sleep(150);
        TestClient.frame(c);
    }

    /** The texts one frame of the current screen draws, with their y. */
    static Map<String, Integer> texts(class_310 c) {
        Map<String, Integer> out = new LinkedHashMap<>();
        // An anonymous class_332 records every string passed to method_51433 and then draws it
        // normally. For a text drawn twice, the map keeps its first position in order but the last
        // y.
        c.field_1755.method_47413(new class_332(c) {
            @Override
            public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
                out.put(text, y);
                return super.method_51433(font, text, x, y, color, shadow);
            }
        }, 0, 0, 0);
        return out;
    }

    /** Entry of the forked runs: "replay" with the replay mods installed, "face" with the skin host up. */
    public static void main(String[] args) throws Exception {
        class_310 c = title();
        // Each route prints the class of the screen it opened, and the parent test matches these
        // lines.
        if (args[0].equals("replay")) {
            press(c, "Flashback");
            System.out.println("flashback " + c.field_1755.getClass().getName());
            c.method_1507(null);
            press(c, "ReplayMod");
            System.out.println("replaymod " + c.field_1755.getClass().getName());
            c.method_1507(null);
            // Clearing ReplayModReplay.instance sends openReplayMod down its fallback path, and
            // its boolean result is printed.
            ReplayModReplay.instance = null;
            System.out.println("fallback " + ModButtonBridge.openReplayMod(c, c.field_1755) + " " + c.field_1755.getClass().getName());
        } else {
            // Draws frames for up to 15 s while the letter tile "G" is still shown, so it stops as
            // soon as the fetched face replaces it.
            for (int i = 0; i < 150 && texts(c).containsKey("G"); i++) Thread.sleep(100);
            BufferedImage f = TestClient.frame(c);
            // Prints the colours of two avatar pixels masked to 24 bits. The parent expects the
            // overlay's blue in the upper one and the face's green in the lower one.
            System.out.printf("face %06X %06X%n", f.getRGB(52, 42) & 0xFFFFFF, f.getRGB(52, 60) & 0xFFFFFF);
        }
        // System.exit ends the forked JVM even if client threads are still running.
        System.exit(0);
    }

    @AfterEach
    void restore() {
        // Each test writes its own config, so an empty one is written and loaded afterwards.
        TestClient.config("nexa-config.json", "{}");
        NexaConfig.load();
    }

    @Test
    void buttonsBadgeControlsAndFooter() throws Exception {
        TestClient.config("nexa-config.json", "{\"clientName\":\"Midas\",\"activeAccountId\":\"m\","
                + "\"accounts\":[{\"id\":\"m\",\"name\":\"Steve\",\"type\":\"microsoft\"}]}");
        NexaConfig.load();
        class_310 c = title();
        Map<String, Integer> t = texts(c);
        // clientName appears spaced out in capitals and again in the version footer, and the
        // Microsoft account type appears in the profile line.
        assertTrue(t.keySet().containsAll(List.of("M  I  D  A  S", "Gracz", "Microsoft  •  zmień profil",
                "Midas Minecraft 1.21.4 (Fabric)")), t::toString);
        Object[][] routes = {{"Singleplayer", class_526.class}, {"Multiplayer", class_500.class},
                {"Opcje...", class_429.class}, {"Midas Modyfikacje...", NexaModsScreen.class}};
        for (Object[] r : routes) {
            // method_1507(null) returns to the title screen before each press, so every route
            // starts from there.
            c.method_1507(null);
            press(c, (String) r[0]);
            assertInstanceOf((Class<?>) r[1], c.field_1755, (String) r[0]);
        }

        // window controls from the right: close, maximise, minimise
        c.method_1507(null);
        NexaTitleScreen s = (NexaTitleScreen) c.field_1755;
        long win = c.method_22683().method_4490();
        // close is the x of the close box. Maximise and minimise sit 26 and 54 px further left,
        // and the point 2 px left of close falls in the gap between boxes.
        int close = s.field_22789 - 34;
        s.onClick(close - 54, 12);
        // Minimise is checked through GLFW's iconified attribute, then undone so the later clicks
        // act on a restored window.
        assertEquals(GLFW.GLFW_TRUE, GLFW.glfwGetWindowAttrib(win, GLFW.GLFW_ICONIFIED));
        GLFW.glfwRestoreWindow(win);
        s.onClick(close - 26, 12);
        // Maximise flips the option read through method_42447 and method_41753, so a second click
        // turns it back off.
        assertTrue(c.field_1690.method_42447().method_41753());
        s.onClick(close - 26, 12);
        assertFalse(c.field_1690.method_42447().method_41753());
        s.onClick(close - 2, 12);
        assertTrue(c.isRunning(), "the gap between boxes does nothing");
        s.onClick(close + 2, 12);
        // A click inside the close box stops the client.
        assertFalse(c.isRunning());
    }

    private static String saved() throws Exception {
        return JsonParser.parseString(Files.readString(NexaConfig.dir().resolve("nexa-config.json")))
                .getAsJsonObject().get("wallpaper").getAsString();
    }

    /** Draws a frame (the pill's width follows the name), then clicks its right (dir 1) or left arrow. */
    private static void pill(class_310 c, int dir) {
        TestClient.frame(c);
        NexaTitleScreen s = (NexaTitleScreen) c.field_1755;
        // The pill is as wide as its label text plus 44 and starts at x 10, so the right arrow is
        // hit 10 px inside its right end. The frame is drawn first so the width matches the
        // current name.
        int w = c.field_1772.method_1727("Tapeta: " + Wallpapers.currentName()) + 44;
        // Both arrows are hit 35 px above the bottom edge.
        s.onClick(dir > 0 ? 10 + w - 10 : 20, s.field_22790 - 35);
    }

    @Test
    void pillCyclesProceduralWallpapersAndSaves() throws Exception {
        TestClient.config("nexa-config.json", "{}");
        NexaConfig.load();
        class_310 c = title();
        while (!Wallpapers.currentId().equals("neon")) pill(c, 1);
        // Going back one step from neon must land on void, so stepping left from the first
        // wallpaper wraps around to the last.
        pill(c, -1);
        assertEquals("void", saved(), "wraps to the last");
        List<double[]> looks = new ArrayList<>();
        // Starting from the last wallpaper, each forward press lands on the next entry of
        // Wallpapers.ALL in order, beginning with the first.
        for (Wallpapers.Wallpaper wp : Wallpapers.ALL) {
            pill(c, 1);
            assertEquals(wp.id(), Wallpapers.currentId());
            assertEquals(wp.id(), saved());
            // The pause lets the new wallpaper settle before its frame is sampled.
            Thread.sleep(750);
            BufferedImage f = TestClient.frame(c);
            // the colour mix left of the buttons, where nothing but the wallpaper is drawn
            double[] m = new double[3];
            for (int y = 100; y < 380; y += 20) {
                // Sums red, green and blue over a grid of 10 columns by 14 rows. The shift 16 - 8k
                // picks red, green and blue for k = 0, 1 and 2.
                for (int x = 10; x < 200; x += 20) for (int k = 0; k < 3; k++) m[k] += f.getRGB(x, y) >> 16 - 8 * k & 255;
            }
            double sum = m[0] + m[1] + m[2];
            for (double[] o : looks) {
                // Each wallpaper's colour proportions have to differ from every earlier
                // wallpaper's by more than 0.15 in summed absolute difference.
                assertTrue(Math.abs(o[0] - m[0] / sum) + Math.abs(o[1] - m[1] / sum) + Math.abs(o[2] - m[2] / sum) > 0.15, wp.id());
            }
            looks.add(new double[]{m[0] / sum, m[1] / sum, m[2] / sum});
        }
        // the last one's stars fall on both halves of the screen
        Wallpapers.render(new class_332(c), 427, 240, 0, 0);
        int[] stars = new int[2];
        for (int y = 0; y < 384; y++) {
            for (int x = 4; x < 854; x++) {
                // A star is a pixel whose blue channel is more than 60 above the pixel 4 px to its
                // left. x / 427 sorts the counts into the left and right halves.
                if ((Frame.image.getRGB(x, y) & 255) > (Frame.image.getRGB(x - 4, y) & 255) + 60) stars[x / 427]++;
            }
        }
        // The left half needs more than a third of the right half's count.
        assertTrue(stars[0] > stars[1] / 3, stars[0] + " " + stars[1]);
    }

    private static Path png(int left, int right) throws Exception {
        BufferedImage img = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
        // The image is 400 by 200 px: the left 200 columns take the first colour and the rest take
        // the second.
        for (int x = 0; x < 400; x++) for (int y = 0; y < 200; y++) img.setRGB(x, y, x < 200 ? left : right);
        Path p = Files.createTempFile("wall", ".png");
        ImageIO.write(img, "png", p.toFile());
        return p;
    }

    /** The wallpaper as the screen draws it under its content; the colour at GUI (30, 120). */
    private static Color wall(class_310 c) {
        Wallpapers.render(new class_332(c), 427, 240, 0, 0);
        // GUI point (30, 120) is pixel (60, 240) at the doubled scale.
        return new Color(Frame.image.getRGB(60, 240));
    }

    /** A glass pane drawn over black at GUI (x, 100); the colour at its middle. */
    private static Color pane(class_310 c, int x) {
        class_332 g = new class_332(c);
        g.method_25294(x, 100, x + 50, 140, 0xFF000000);
        Glass.draw(g, x, 100, 50, 40, 8, Glass.Style.of(1f));
        // Black is filled under the pane first. Pixel (2x + 50, 240) is the pane's middle, GUI (x
        // + 25, 120).
        return new Color(Frame.image.getRGB(2 * x + 50, 240));
    }

    private static void awaitReady(class_310 c, String id) throws InterruptedException {
        // Polls up to 500 times, 20 ms apart. Each pass draws the wallpaper and runs the client's
        // queued tasks, and the loop stops once the image is reported ready.
        for (int i = 0; i < 500 && !WallpaperImages.isReady(id); i++) {
            wall(c);
            Thread.sleep(20);
            c.runTasks();
        }
        assertTrue(WallpaperImages.isReady(id), id);
    }

    @Test
    void imageWallpapersDecodeBlurAndCrossFade() throws Exception {
        // nanoTime suffixes give fresh ids on every run.
        String a = "a" + System.nanoTime(), b = "b" + System.nanoTime();
        // Image a is red on the left and blue on the right; image b is plain green.
        Path pa = png(0xFF0000, 0x0000FF), pb = png(0x00FF00, 0x00FF00);
        TestClient.config("nexa-config.json", "{\"wallpaper\":\"" + b + "\",\"wallpapers\":[{\"id\":\"" + a + "\",\"name\":\"Czerwień\",\"path\":\""
                + pa + "\"},{\"id\":\"" + b + "\",\"name\":\"Zieleń\",\"path\":\"" + pb + "\"}]}");
        NexaConfig.load();
        class_310 c = title();
        // The saved wallpaper b is shown first, even though a comes first in the list.
        assertEquals("Zieleń", Wallpapers.currentName(), "the saved image is shown first");
        awaitReady(c, b);
        pill(c, 1);
        assertEquals(a, saved());
        awaitReady(c, a);
        Color mid = wall(c);
        Thread.sleep(900);
        Color end = wall(c);
        // Just after the switch, green still outweighs red mid-fade. About 900 ms later, the red
        // of a has taken over at this point.
        assertTrue(mid.getGreen() > mid.getRed() && end.getRed() > 100 && end.getGreen() < 20, mid + " -> " + end);
        // Fill glass takes the wallpaper under it: a pane over the red half is redder than one over the blue.
        Color overRed = pane(c, 40), overBlue = pane(c, 340);
        assertTrue(overRed.getRed() > overBlue.getRed() + 20 && overBlue.getBlue() > overRed.getBlue() + 20, overRed + " " + overBlue);

        int w = 427, h = 240;
        // At x 40 and 387 of 427, far from the split near 213, the blur keeps the pure colours; at
        // 222, close to the split, red bleeds into the blue.
        Color left = new Color(WallpaperImages.blurredColor(a, 40, 120, w, h, 0, 0));
        Color right = new Color(WallpaperImages.blurredColor(a, 387, 120, w, h, 0, 0));
        Color near = new Color(WallpaperImages.blurredColor(a, 222, 120, w, h, 0, 0));
        assertTrue(left.getRed() > 240 && left.getBlue() < 15 && right.getBlue() > 240 && right.getRed() < 15, left + " " + right);
        assertTrue(near.getRed() > 20 && near.getBlue() > 150, "red blurred past the edge: " + near);
        // An unknown id gives a fixed dark fallback colour, and its name is the id itself.
        assertEquals(0xFF0B0B12, WallpaperImages.blurredColor("brak", 40, 120, w, h, 0, 0));
        assertEquals("brak", WallpaperImages.name("brak"));
        Files.delete(pa);
        Files.delete(pb);
    }

    @Test
    void replayButtonsOpenViewersOrToastWhenAbsent() throws Exception {
        class_310 c = title();
        // Without the replay mods in this JVM, Flashback is disabled, and ReplayMod shows a
        // not-installed hint and toast instead of opening anything.
        assertFalse(button(c, "Flashback").enabled);
        assertEquals("ReplayMod: " + ModButtonBridge.NOT_INSTALLED, button(c, "ReplayMod").hint);
        press(c, "ReplayMod");
        assertInstanceOf(NexaTitleScreen.class, c.field_1755);
        assertTrue(texts(c).containsKey(ModButtonBridge.NOT_INSTALLED));
        assertFalse(ModButtonBridge.openFlashback(c, c.field_1755));

        // The forked JVM runs main with both replay mods listed in standin.mods, and its output
        // has to name each viewer screen.
        String out = fork(Files.createTempDirectory("replay"), "-Dstandin.mods=flashback,replaymod",
                TitleScreenTest.class.getName(), "replay");
        String viewer = "com.replaymod.lib.de.johni0702.minecraft.gui.container.GuiScreen$MinecraftScreen";
        assertTrue(out.contains("flashback com.moulberry.flashback.screen.select_replay.SelectReplayScreen")
                && out.contains("replaymod " + viewer) && out.contains("fallback true " + viewer), out);
    }

    @Test
    void avatarLetterTileThenFetchedFace() throws Exception {
        // A nanoTime suffix makes the account name new on every run.
        TestClient.config("nexa-config.json", "{\"accounts\":[{\"id\":\"z\",\"name\":\"zosia" + System.nanoTime() + "\"}]}");
        NexaConfig.load();
        class_310 c = title();
        c.method_1507(new NexaAccountScreen(c.field_1755));
        settle(c);
        // Until the skin arrives, the avatar is a tile showing the name's first letter in upper
        // case.
        assertTrue(texts(c).containsKey("Z"), "letter tile until the skin is fetched");

        // the skin host (stand-in for mc-heads.net on 443) with a green face, its top half under a blue overlay
        Path data = Files.createTempDirectory("skins");
        // Rows and columns 8 to 15 form the face. The overlay at columns 40 to 47 fills only the
        // top four rows, so the top of the avatar reads blue and the bottom green.
        BufferedImage skin = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
        for (int y = 8; y < 16; y++) {
            for (int x = 8; x < 16; x++) skin.setRGB(x, y, 0xFF22AA44);
            for (int x = 40; x < 48 && y < 12; x++) skin.setRGB(x, y, 0xFF2244EE);
        }
        Files.createDirectories(data.resolve("skins"));
        ImageIO.write(skin, "png", data.resolve("skins/Gracz.png").toFile());
        // The hosts file maps the skin host to loopback, and the fork uses it through
        // jdk.net.hosts.file.
        Files.writeString(data.resolve("hosts"), "127.0.0.1 mc-heads.net\n");
        Process server = null;
        try {
            // 443 may be held a while by another run: retry until the stand-in server is up
            for (int i = 0; i < 60 && (server == null || !server.isAlive()); i++) {
                int port;
                // Port 0 picks a free loopback port. The socket is closed before the server
                // process receives that port as an argument.
                try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
                    port = s.getLocalPort();
                }
                server = java(data.resolve("server.txt"), List.of(CosmeticsServer.class.getName(), "" + port, data.toString(), "443"));
                while (server.isAlive() && !Files.readString(data.resolve("server.txt")).contains("skin host")) Thread.sleep(100);
                // If the server has already exited, for instance because 443 was busy, the loop
                // waits a second before trying again.
                if (!server.isAlive()) Thread.sleep(1000);
            }
            // The fork resolves the skin host through the hosts file and uses truststore.jks from
            // the data directory as its trust store.
            String out = fork(data, "-Djdk.net.hosts.file=" + data.resolve("hosts"),
                    "-Djavax.net.ssl.trustStore=" + data.resolve("truststore.jks"), TitleScreenTest.class.getName(), "face");
            assertTrue(out.contains("face 2244EE 22AA44"), out);
        } finally {
            // The server process is stopped whether or not the assertion passed.
            server.destroy();
        }
    }
}
