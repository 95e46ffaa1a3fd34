package pl.midanix.client;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_442;

import org.junit.jupiter.api.Test;

import pl.midanix.client.gui.NexaModsScreen;
import pl.midanix.client.gui.NexaTitleScreen;
import pl.midanix.client.mixin.KeyMappingAccessor;

/** J1 start, J2 title replacement, J11 key bindings, J29 self-test. */
public class ClientStartTest {
    /** Starts a JVM on the test classpath with the given arguments, its output into out. */
    public static Process java(Path out, List<String> args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path")));
        cmd.addAll(args);
        return new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(out.toFile()).start();
    }

    /** Runs the rest of the command line in a new JVM with the stand-in loader's agent; its output and exit code. */
    public static String fork(Path gameDir, String... rest) throws Exception {
        List<String> args = new ArrayList<>(List.of("-javaagent:" + System.getProperty("standin.agent"),
                "-Djava.awt.headless=true", "-Djdk.net.hosts.file=" + System.getProperty("jdk.net.hosts.file"),
                "-Dstandin.gameDir=" + gameDir));
        args.addAll(List.of(rest));
        Process p = java(gameDir.resolve("out.txt"), args);
        boolean done = p.waitFor(120, TimeUnit.SECONDS);
        if (!done) p.destroyForcibly().waitFor();
        return Files.readString(gameDir.resolve("out.txt")) + "\nexit " + (done ? p.exitValue() : "timeout");
    }

    /** Entry of the -Dnexa.vanillaMenu=true run: the screen shown at start and the glass switch. */
    public static void main(String[] args) {
        class_310 c = TestClient.start();
        System.out.println("screen " + c.field_1755.getClass().getName() + " glass " + NexaClient.liquidGlass());
        System.exit(0);
    }

    @Test
    void startLoadsConfigAndLogsVersions() {
        TestClient.config("nexa-config.json", "{\"clientName\":\"Midas\"}");
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            TestClient.start();
        } finally {
            System.setErr(err);
            TestClient.config("nexa-config.json", "{}");
            NexaConfig.load();
        }
        assertTrue(log.toString(StandardCharsets.UTF_8).contains("Midas Client GUI 1.0.0 – Minecraft 1.21.4"), log::toString);
    }

    @Test
    void titleScreenReplacedWithoutWorldOnly() throws Exception {
        class_310 c = TestClient.start();
        assertInstanceOf(NexaTitleScreen.class, c.field_1755);
        c.method_1507(new class_442());
        assertInstanceOf(NexaTitleScreen.class, c.field_1755);
        c.createWorld("Test");
        assertNull(c.field_1755, "setScreen(null) in a world closes the screen");

        String out = fork(Files.createTempDirectory("vanilla"), "-Dnexa.vanillaMenu=true", ClientStartTest.class.getName());
        assertTrue(out.contains("screen net.minecraft.class_442 glass false"), out);
    }

    @Test
    void menuKeyInOptionsAndOpensModsInWorld() throws Exception {
        Path options = Path.of("options.txt");
        Files.writeString(options, "key_key.nexa-client.zoom:key.keyboard.z\n");
        class_310 c;
        try {
            c = TestClient.start();
        } finally {
            Files.delete(options);
        }
        class_304 menu = NexaKeys.openMenu(), zoom = NexaKeys.zoom();
        List<class_304> keys = Arrays.asList(c.field_1690.field_1839);
        assertEquals(List.of(menu, zoom), keys.subList(keys.size() - 2, keys.size()));
        assertEquals("key.keyboard.z", zoom.method_1428(), "added before options.txt is read");
        zoom.method_1422(class_3675.method_15981("key.keyboard.c"));
        assertEquals("key.keyboard.right.shift", menu.method_1428());
        assertEquals("key.categories.nexa", menu.method_1423());
        assertEquals("key.categories.nexa", zoom.method_1423());
        assertEquals(100, KeyMappingAccessor.nexa$categorySortOrder().get("key.categories.nexa"));
        c.field_1690.method_1636();
        assertEquals(keys.size(), c.field_1690.field_1839.length, "a second load adds nothing");

        class_3675.class_306 rshift = class_3675.method_15981("key.keyboard.right.shift");
        c.field_1755 = null; // between worlds: no world, no screen
        class_304.method_1420(rshift);
        TestClient.ticks(c, 1);
        assertNull(c.field_1755, "no world: the press is dropped");
        c.createWorld("Test");
        class_304.method_1420(rshift);
        TestClient.ticks(c, 1);
        assertInstanceOf(NexaModsScreen.class, c.field_1755);
        class_304.method_1420(rshift);
        TestClient.ticks(c, 1);
        c.method_1507(null);
        TestClient.ticks(c, 1);
        assertNull(c.field_1755, "a press while a screen is open is not kept");
    }

    @Test
    void selfTestShootsScreensAndQuits() throws Exception {
        Path dir = Files.createTempDirectory("selftest");
        String out = fork(dir, "-Dnexa.selftest=true", "net.minecraft.client.main.Main");
        assertTrue(out.contains("NEXA selftest finished") && out.endsWith("exit 0"), out);
        for (String shot : new String[]{"title", "options", "mods", "account"}) {
            assertEquals(854, ImageIO.read(dir.resolve("screenshots/nexa-" + shot + ".png").toFile()).getWidth(), shot);
        }
    }
}
