/* Stand-in game internals: the game loop. A real GLFW window through LWJGL (X11 under a DISPLAY, so
 * xdotool can drive it; without one GLFW's null platform with an OSMesa GL context), the client
 * (class_310), the mods' "client" entrypoints, the options loaded, setScreen(null) with no world;
 * then, until method_1592 or -Dstandin.frames / -Dstandin.seconds: poll events (routed as vanilla's
 * keyboard and mouse handlers route them), tick at 20 Hz, draw a frame into Frame.image. */
package standin.game;

import java.io.File;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_318;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_1041;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;
import org.lwjgl.system.Configuration;

public final class Game {
    private static class_310 client;

    private Game() {}

    public static void run() {
        try {
            loop();
        } catch (Throwable t) {
            t.printStackTrace();
            System.exit(1);
        }
        System.exit(0);
    }

    private static void loop() {
        // Java2D only draws into images here; it never opens a window of its own.
        System.setProperty("java.awt.headless", "true");
        File gameDir = FabricLoader.getInstance().getGameDir().toFile();
        class_1041 window = openWindow();
        long handle = window.method_4490();
        client = new class_310(gameDir, window, System.getProperty("standin.username", "Gracz"));
        callbacks(handle);

        for (ClientModInitializer init : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            init.onInitializeClient();
        }
        client.field_1690.method_1636();
        client.method_1507(null);

        long frameLimit = Long.getLong("standin.frames", Long.MAX_VALUE);
        double seconds = Double.parseDouble(System.getProperty("standin.seconds", "0"));
        long start = System.nanoTime(), nextTick = start, fpsAt = start;
        int fpsFrames = 0;
        for (long frame = 0; frame < frameLimit && client.isRunning() && !GLFW.glfwWindowShouldClose(handle); frame++) {
            if (seconds > 0 && System.nanoTime() - start > seconds * 1e9) break;
            GLFW.glfwPollEvents();
            client.runTasks();
            long now = System.nanoTime();
            for (int i = 0; now >= nextTick && i < 10; i++) {
                client.method_1574();
                nextTick += 50_000_000L;
            }
            if (now >= nextTick) nextTick = now;
            client.tickDelta = Math.max(0, Math.min(1, 1 - (nextTick - now) / 5e7f));
            render(client);
            GLFW.glfwSwapBuffers(handle);
            fpsFrames++;
            if (now - fpsAt >= 1_000_000_000L) {
                client.fps = fpsFrames;
                fpsFrames = 0;
                fpsAt = now;
            }
            // Frames are held to a fixed 60 per second here, whatever the options say, while the
            // game takes its frame limit from its video settings.
            long sleep = (long) (1e9 / 60) - (System.nanoTime() - now);
            if (sleep > 0) {
                try {
                    Thread.sleep(sleep / 1_000_000L, (int) (sleep % 1_000_000L));
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        GLFW.glfwDestroyWindow(handle);
        GLFW.glfwTerminate();
    }


    /** The GLFW window with its GL context made current (null platform and OSMesa without a DISPLAY). */
    public static class_1041 openWindow() {
        String display = System.getenv("DISPLAY");
        boolean headless = display == null || display.isEmpty();
        if (headless) {
            Configuration.OPENGL_LIBRARY_NAME.set("libOSMesa.so.8");
            GLFW.glfwInitHint(GLFW.GLFW_PLATFORM, GLFW.GLFW_PLATFORM_NULL);
        }
        GLFWErrorCallback.createPrint(System.err).set();
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW init failed");
        GLFW.glfwDefaultWindowHints();
        if (headless) GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_CREATION_API, GLFW.GLFW_OSMESA_CONTEXT_API);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 3);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 2);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_PROFILE, GLFW.GLFW_OPENGL_CORE_PROFILE);
        long handle = GLFW.glfwCreateWindow(Integer.getInteger("standin.width", 854), Integer.getInteger("standin.height", 480),
                "Minecraft 1.21.4", 0, 0);
        if (handle == 0) throw new IllegalStateException("GLFW window failed");
        GLFW.glfwMakeContextCurrent(handle);
        // A click or key tap shorter than a frame (xdotool's) still reads as pressed when screens poll it.
        GLFW.glfwSetInputMode(handle, GLFW.GLFW_STICKY_MOUSE_BUTTONS, GLFW.GLFW_TRUE);
        GLFW.glfwSetInputMode(handle, GLFW.GLFW_STICKY_KEYS, GLFW.GLFW_TRUE);
        GL.createCapabilities();
        System.out.println("[standin] GL " + GL11.glGetString(GL11.GL_VERSION) + " on " + GL11.glGetString(GL11.GL_RENDERER)
                + (headless ? " (null platform, OSMesa)" : " (" + display + ")"));
        int[] w = new int[1], h = new int[1];
        GLFW.glfwGetFramebufferSize(handle, w, h);
        return new class_1041(handle, w[0], h[0]);
    }

    /** One frame: the world (sky, lightmap, players), the HUD, then the screen. */
    public static void render(class_310 client) {
        class_1041 window = client.method_22683();
        Frame.begin(window.method_4489(), window.method_4506());
        client.method_1522().method_1235(true);
        GL11.glClearColor(0, 0, 0, 1);
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
        class_332 g = new class_332(client);
        int mouseX = (int) (client.field_1729.method_1603() * window.method_4486() / window.method_4480());
        int mouseY = (int) (client.field_1729.method_1604() * window.method_4502() / window.method_4507());
        if (client.field_1687 != null) {
            sky(g, client.field_1687.method_28104().method_217());
            client.field_1773.method_3192(client.method_61966(), true);
            client.field_1705.method_1753(g, client.method_61966());
        }
        class_437 screen = client.field_1755;
        if (screen != null) screen.method_47413(g, mouseX, mouseY, client.tickDelta);
    }

    /** No world is drawn; the sky colour of the time of day (brightest at noon, 6000) stands behind the HUD and screens. */
    private static void sky(class_332 g, long time) {
        double day = Math.max(0, Math.min(1, Math.cos(Math.floorMod(time - 6000, 24000) / 24000.0 * 2 * Math.PI) + 0.5));
        int top = mix(0xFF0A0E24, 0xFF7BA4FF, day), bottom = mix(0xFF101830, 0xFFC0D8FF, day);
        g.method_25296(0, 0, g.method_51421(), g.method_51443(), top, bottom);
    }

    private static int mix(int a, int b, double t) {
        int out = 0xFF000000;
        for (int s = 0; s < 24; s += 8) {
            out |= (int) Math.round((a >> s & 255) + ((b >> s & 255) - (a >> s & 255)) * t) << s;
        }
        return out;
    }

    private static void callbacks(long handle) {
        GLFW.glfwSetCursorPosCallback(handle, (win, x, y) -> client.field_1729.method_1600(win, x, y));
        GLFW.glfwSetMouseButtonCallback(handle, (win, button, action, mods) -> client.field_1729.method_1601(win, button, action, mods));
        GLFW.glfwSetScrollCallback(handle, (win, x, y) -> client.field_1729.method_1598(win, x, y));
        GLFW.glfwSetKeyCallback(handle, Game::onKey);
        GLFW.glfwSetCharCallback(handle, (win, codepoint) -> {
            if (client.field_1755 != null && Character.isBmpCodePoint(codepoint)) client.field_1755.method_25400((char) codepoint, 0);
        });
        GLFW.glfwSetFramebufferSizeCallback(handle, (win, width, height) -> {
            if (width <= 0 || height <= 0) return;
            client.method_22683().onResized(width, height);
            client.method_1522().method_1234(width, height);
            if (client.field_1755 != null) {
                client.field_1755.method_25423(client, client.method_22683().method_4486(), client.method_22683().method_4502());
            }
        });
        GLFW.glfwSetWindowFocusCallback(handle, (win, focused) -> {
            if (!focused && client.field_1690.field_1837 && client.field_1687 != null && client.field_1755 == null) {
                client.method_1507(new class_433(true));
            }
        });
    }

    /** As vanilla's keyboard handler: F3 combinations, F1, F2, Esc, the open screen, the key bindings. */
    private static void onKey(long win, int key, int scancode, int action, int mods) {
        class_3675.class_306 bound = class_3675.of(class_3675.class_307.field_1668, key);
        boolean f3 = GLFW.glfwGetKey(win, GLFW.GLFW_KEY_F3) == GLFW.GLFW_PRESS;
        if (action == GLFW.GLFW_RELEASE) class_304.method_1416(bound, false);
        if (action == GLFW.GLFW_PRESS) {
            // F3 + B is the only F3 combination handled here; the game's keyboard handler also
            // reacts to others, such as F3 + G for chunk borders.
            if (f3 && key == GLFW.GLFW_KEY_B) {
                boolean on = !client.method_1561().method_3958();
                client.method_1561().method_3955(on);
                client.field_1705.method_1743().method_1812(class_2561.method_43471(on ? "debug.show_hitboxes.on" : "debug.show_hitboxes.off"));
                return;
            }
            if (key == GLFW.GLFW_KEY_F2) {
                class_318.method_22690(client.field_1697, null, client.method_1522(),
                        text -> client.execute(() -> client.field_1705.method_1743().method_1812(text)));
                return;
            }
            if (key == GLFW.GLFW_KEY_F1 && client.field_1755 == null) {
                client.field_1690.field_1842 = !client.field_1690.field_1842;
                return;
            }
        }
        class_437 screen = client.field_1755;
        if (screen != null) {
            if (action != GLFW.GLFW_RELEASE) screen.method_25404(key, scancode, mods);
            return;
        }
        if (action == GLFW.GLFW_PRESS && key == GLFW.GLFW_KEY_ESCAPE) {
            client.method_1507(new class_433(!f3));
            return;
        }
        if (action == GLFW.GLFW_PRESS) {
            class_304.method_1416(bound, true);
            class_304.method_1420(bound);
        }
    }
}
