package pl.midanix.client.compat;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;

import java.awt.image.BufferedImage;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import net.minecraft.class_1921;
import net.minecraft.class_2398;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_742;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pl.midanix.client.NexaConfig;
import pl.midanix.client.TestClient;

import standin.server.CosmeticsServer;

/** Cosmetics: catalog, equipped state from the stand-in server, capes, the cosmetics layer and first-person gloves. */
class CosmeticsTest {
    private static Path data;
    private static String url;

    @BeforeAll
    static void server() throws Exception {
        data = Files.createTempDirectory("nexa-server");
        Files.createDirectories(data.resolve("capes"));
        int port;
        try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) { port = s.getLocalPort(); }
        CosmeticsServer.main(new String[]{"" + port, data.toString()});
        url = "http://127.0.0.1:" + port;
    }

    @AfterAll
    static void cleanUp() throws Exception {
        Files.delete(TestClient.config("nexa-config.json", "{}"));
        NexaConfig.load();
    }

    private static void config(String self) {
        TestClient.config("nexa-config.json", "{\"cosmetics\":{\"url\":\"" + url + "\",\"self\":" + self + "}}");
        NexaConfig.load();
    }

    private static String plain(UUID u) {
        return u.toString().replace("-", "");
    }

    private static void png(String name, int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        img.setRGB(w - 1, h - 1, 0xFFFF0000);
        ImageIO.write(img, "png", data.resolve("capes").resolve(name + ".png").toFile());
    }

    private static void until(BooleanSupplier done, Runnable step) throws Exception {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.sleep(30)) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            step.run();
        }
    }

    private static class_1921 layer(String kind, String path) {
        class_2960 tex = class_2960.method_60655("nexa", path);
        return switch (kind) {
            case "solid" -> class_1921.method_23572(tex);
            case "translucent" -> class_1921.method_23580(tex);
            case "eyes" -> class_1921.method_42600(tex);
            default -> class_1921.method_23578(tex);
        };
    }

    @Test
    void serverCosmeticsDrawnOnPlayersOverOwnConfig() throws Exception {
        class_310 client = TestClient.world();
        String self = plain(client.field_1724.method_5667());
        config("{\"uuid\":\"" + self.toUpperCase() + "\",\"cape\":\"nexa_cape\",\"hat\":\"top_hat\"}");
        Files.writeString(data.resolve("equipped.json"), "{}");
        UUID ania = UUID.randomUUID();
        client.field_1687.method_18456().add(new class_742(client.field_1687, new GameProfile(ania, "Ania")));
        for (int i = 0; i < 3; i++, Thread.sleep(200)) TestClient.frame(client); // the server knows nothing: own config
        Set<class_1921> drawn = client.field_1773.consumers.layers.keySet();
        assertTrue(drawn.contains(layer("cutout", "cosmetics/top_hat")), drawn::toString);
        assertTrue(drawn.stream().anyMatch(l -> l.name.equals("entity_solid") && l.texture.toString().startsWith("nexa:cosmetics/nexa_cape")));
        assertFalse(drawn.contains(layer("translucent", "cosmetics/glass_visor")));

        Files.writeString(data.resolve("equipped.json"), "{\"" + self + "\":{\"cape\":\"custom:ab12\",\"mask\":\"glass_visor\","
                + "\"gloves\":\"nexa_gloves\",\"shoulder\":\"shoulder_orb\",\"companion\":\"nexa_wisp\"}}");
        png(self, 64, 32);
        client.field_1687.method_18456().add(new class_742(client.field_1687, new GameProfile(UUID.randomUUID(), "Bartek")));
        class_1921 cape = layer("solid", "custom_cape/" + self + "_ab12");
        until(() -> client.field_1773.consumers.layers.containsKey(cape), () -> {
            TestClient.ticks(client, 1);
            TestClient.frame(client);
        });
        drawn = client.field_1773.consumers.layers.keySet();
        assertFalse(drawn.contains(layer("cutout", "cosmetics/top_hat")), "the server's state wins");
        for (class_1921 l : new class_1921[]{layer("translucent", "cosmetics/glass_visor"), layer("cutout", "cosmetics/nexa_gloves"),
                layer("cutout", "cosmetics/shoulder_orb"), layer("eyes", "cosmetics/shoulder_orb"), layer("cutout", "cosmetics/nexa_wisp")})
            assertTrue(drawn.contains(l), l + " in " + drawn);
        assertTrue(Cosmetics.equipped(ania).empty());
        BufferedImage capeImage = client.method_1531().image(cape.texture);
        assertEquals(64, capeImage.getWidth());
        // The companion's trail, every third tick.
        client.field_1687.particles.clear();
        for (int i = 0; i < 3; i++) {
            TestClient.ticks(client, 1);
            TestClient.frame(client);
        }
        assertTrue(client.field_1687.particles.stream().anyMatch(p -> p[0] == class_2398.field_11207));

        // Invisible: no body layer, but the first-person arm still wears the glove.
        client.field_1724.effects.add("minecraft:invisibility");
        TestClient.frame(client);
        drawn = client.field_1773.consumers.layers.keySet();
        assertTrue(drawn.contains(layer("cutout", "cosmetics/nexa_gloves")), drawn::toString);
        assertFalse(drawn.contains(layer("translucent", "cosmetics/glass_visor")));
    }

    @Test
    void ownConfigFallbackMatchesUuidWithoutDashesAnyCase() {
        UUID me = UUID.randomUUID();
        config("{\"uuid\":\"" + plain(me).toUpperCase() + "\",\"hat\":\"top_hat\",\"wings\":\"x\"}");
        assertEquals(new Cosmetics.Equipped(null, null, "top_hat", null, null, null), Cosmetics.equipped(me));
        assertTrue(Cosmetics.equipped(UUID.randomUUID()).empty());
        assertTrue(Cosmetics.equipped(null).empty());
    }

    @Test
    void customCapeCanvasSizes() throws Exception {
        class_310 client = TestClient.start();
        config("{}");
        int[][] sizes = {{256, 128, 256, 128}, {44, 34, 128, 64}, {46, 22, 64, 32}, {100, 50, 0, 0}, {576, 288, 0, 0}, {22, 22, 0, 0}};
        UUID[] ids = new UUID[sizes.length];
        for (int i = 0; i < sizes.length; i++) {
            ids[i] = UUID.randomUUID();
            png(plain(ids[i]), sizes[i][0], sizes[i][1]);
            assertNull(Cosmetics.capeTexture(ids[i], "custom:c0ffee"), "downloading");
        }
        until(() -> Cosmetics.capeTexture(ids[0], "custom:c0ffee") != null && Cosmetics.capeTexture(ids[1], "custom:c0ffee") != null
                && Cosmetics.capeTexture(ids[2], "custom:c0ffee") != null, client::runTasks);
        Thread.sleep(500);
        client.runTasks();
        for (int i = 0; i < sizes.length; i++) {
            class_2960 id = Cosmetics.capeTexture(ids[i], "custom:c0ffee");
            if (sizes[i][2] == 0) {
                assertNull(id, sizes[i][0] + "x" + sizes[i][1] + " is not a cape");
                continue;
            }
            BufferedImage img = client.method_1531().image(id);
            assertEquals(sizes[i][2], img.getWidth());
            assertEquals(sizes[i][3], img.getHeight());
            assertEquals(0xFFFF0000, img.getRGB(sizes[i][0] - 1, sizes[i][1] - 1), "copied to the same place");
        }
        assertNull(Cosmetics.capeTexture(ids[0], "custom:"), "no hash");
        assertNull(Cosmetics.capeTexture(ids[0], "top_hat"), "not a cape item");
    }

    @Test
    void catalogItemsBuiltFromTheBundledCatalog() throws Exception {
        TestClient.start();
        Cosmetics.Item cape = Cosmetics.item("nexa_cape");
        assertEquals("cape", cape.category());
        assertEquals(3, cape.frames().size());
        assertEquals(class_2960.method_60655("nexa", "cosmetics/nexa_cape_f2"), cape.frames().get(2));
        assertEquals(200, cape.frameMs());
        Set<class_2960> seen = new HashSet<>();
        for (long end = System.currentTimeMillis() + 700; System.currentTimeMillis() < end; Thread.sleep(20)) seen.add(cape.textureNow());
        assertEquals(3, seen.size(), "frames cycle");
        Cosmetics.Part brim = Cosmetics.item("top_hat").parts().get(0);
        assertEquals("head", brim.bone());
        assertEquals(Math.toRadians(-5), brim.baseZRot(), 1e-6);
        Cosmetics.Item wisp = Cosmetics.item("nexa_wisp");
        assertEquals(new Cosmetics.Companion(12, -4, 6, 2, 1, "end_rod"), wisp.companion());
        assertTrue(wisp.emissive());
        assertEquals("body", wisp.parts().get(3).bone());
        assertTrue(wisp.parts().get(3).blink());
        assertEquals(0.38F, wisp.parts().get(2).ampOr(0.38F), "unset amp takes the default");
        assertEquals(0.45F, wisp.parts().get(1).ampOr(0.38F));
        assertSame(wisp, Cosmetics.item("nexa_wisp"));
        assertNull(Cosmetics.item("no_such_item"));
        assertNull(Cosmetics.item(null));
    }

    private static Cosmetics.Part part(String anim, float phase, float amp, boolean blink) {
        return new Cosmetics.Part(null, "body", anim, phase, amp, Float.NaN, 0, blink, false, 0, 0, 0, 0, 0, 0);
    }

    @Test
    void cosmeticAnimations() {
        assertEquals(0.5F, CosmeticAnim.animate(part("spin", 0, Float.NaN, false), 10, 0, 0, 0).ry, 1e-6);
        CosmeticAnim.Out o = CosmeticAnim.animate(part(null, 0, Float.NaN, false), 10, 0, 0, 0);
        assertEquals(0F, o.ry, "each call starts from rest");
        float left = CosmeticAnim.animate(part("petFlapL", 0, Float.NaN, false), 2, 0, 0, 0).rz;
        assertEquals(-left, CosmeticAnim.animate(part("petFlapR", 0, Float.NaN, false), 2, 0, 0, 0).rz);
        assertTrue(left > 0.3F);
        assertEquals(0.9F, CosmeticAnim.animate(part("look", 0, Float.NaN, false), 5, 2, 0, 0).ry, 1e-6, "follows the head, capped");
        assertEquals(0.3F, CosmeticAnim.animate(part("lookTwitch", 0, 0.3F, false), 3, 2, 0, 0).rz, 1e-6, "twitch at the cycle start");
        assertEquals(0F, CosmeticAnim.animate(part("lookTwitch", 0, 0.3F, false), 10, 2, 0, 0).rz);
        assertTrue(CosmeticAnim.animate(part(null, 0, Float.NaN, true), 71, 0, 0, 0).visible, "blinks once a cycle");
        assertFalse(CosmeticAnim.animate(part(null, 0, Float.NaN, true), 10, 0, 0, 0).visible);
        CosmeticAnim.Out b = CosmeticAnim.animate(part("breathe", 0, Float.NaN, false), 13, 0, 0, 0);
        assertTrue(b.sy > 1 && b.sx < 1 && b.sz == b.sx);
        float[] orbit = new float[3];
        CosmeticAnim.companionOffset(0, 2, 1, orbit);
        assertArrayEquals(new float[]{2, 0, 0}, orbit);
    }
}
