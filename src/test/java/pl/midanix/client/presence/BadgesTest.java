/*
 * Tests badges against a local cosmetics server started once for the class on a free loopback
 * port. The client config points the cosmetics URL at it with nexaPlus on. Other players' presence
 * is POSTed straight to its /presence endpoint, and the test ticks the client until
 * NexaPresence.users() shows the answer. Badges appear as a prefix glyph, in the nexa-client:badge
 * font, on name tags and tab-list names, and the on/off toggle is saved to client-settings.json.
 */
package pl.midanix.client.presence;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_640;
import net.minecraft.class_742;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import pl.midanix.client.ClientSettings;
import pl.midanix.client.NexaConfig;
import pl.midanix.client.TestClient;

import standin.server.CosmeticsServer;

/** NEXA badges: presence shared with the stand-in cosmetics server, badges in name tags and the tab list. */
class BadgesTest {
    /**
     * Base URL of the server, used by otherClient and restored by useUrl after the unbuildable-URL
     * case.
     */
    private static String url;

    @BeforeAll
    static void server() throws Exception {
        int port;
        // Binding port 0 picks a free loopback port; the socket is closed before the server is
        // started on it.
        try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) { port = s.getLocalPort(); }
        CosmeticsServer.main(new String[]{"" + port, Files.createTempDirectory("nexa-server").toString()});
        url = "http://127.0.0.1:" + port;
        useUrl(url);
    }

    private static void useUrl(String cosmeticsUrl) {
        // nexaPlus is true, so the player's own badge is the same glyph the server gives a client
        // announced with plus set.
        TestClient.config("nexa-config.json", "{\"nexaPlus\":true,\"cosmetics\":{\"url\":\"" + cosmeticsUrl + "\"}}");
        NexaConfig.load();
    }

    @AfterAll
    static void cleanUp() throws Exception {
        ClientSettings.setBadges(true);
        Files.delete(TestClient.config("nexa-config.json", "{}"));
        NexaConfig.load();
    }

    /** Ticks the client until the condition holds (at most 10 s). */
    private static void until(class_310 client, BooleanSupplier done) throws Exception {
        // Runs one tick every 50 ms and fails the test once 10 s pass without the condition.
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.sleep(50)) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            TestClient.ticks(client, 1);
        }
    }

    /** Another NEXA client announcing itself to the server. */
    private static void otherClient(UUID uuid, boolean plus) throws Exception {
        // The UUID is sent without hyphens, together with the plus flag and an empty uuids list.
        String body = "{\"uuid\":\"" + uuid.toString().replace("-", "") + "\",\"plus\":" + plus + ",\"uuids\":[]}";
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url + "/presence"))
                .POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
    }

    /** A world with nothing known yet: badges switched off for a tick, then on. */
    private static class_310 world() {
        class_310 client = TestClient.world();
        ClientSettings.setBadges(false);
        TestClient.ticks(client, 1);
        ClientSettings.setBadges(true);
        return client;
    }

    private static class_742 join(class_310 client, UUID uuid, String name) {
        // The player is added to the world's player list so the client will look it up.
        class_742 p = new class_742(client.field_1687, new GameProfile(uuid, name));
        client.field_1687.method_18456().add(p);
        return p;
    }

    private static String tab(class_310 client, GameProfile profile) {
        // The name the tab list shows for this profile, as plain text.
        return client.field_1705.method_1750().method_1918(new class_640(profile)).getString();
    }

    @Test
    void badgesInNameTagAndTabListAndToggleSaved() throws Exception {
        class_310 client = world();
        UUID self = client.field_1724.method_5667();
        until(client, () -> NexaPresence.users().containsKey(self));
        class_2561 tag = client.field_1724.method_5476();
        assertEquals("\ue101 Gracz", tag.getString());
        assertEquals("nexa-client:badge", String.valueOf(tag.method_10866().font));
        assertEquals("\ue101 Gracz", tab(client, client.field_1724.profile));

        ClientSettings.setBadges(false);
        // The toggle is written at once, as a file holding only the badges key.
        assertEquals("{\"badges\":false}", Files.readString(NexaConfig.dir().resolve("client-settings.json")));
        assertEquals("Gracz", client.field_1724.method_5476().getString());
        assertEquals("Gracz", tab(client, client.field_1724.profile));
        TestClient.ticks(client, 1);
        assertTrue(NexaPresence.users().isEmpty(), "nothing known while off");
    }

    @Test
    void presencePacingAndBadgeKinds() throws Exception {
        class_310 client = world();
        UUID ania = UUID.randomUUID(), bob = UUID.randomUUID(), cyryl = UUID.randomUUID();
        otherClient(ania, false);
        otherClient(cyryl, true);
        class_742 a = join(client, ania, "Ania"), b = join(client, bob, "Bob");
        until(client, () -> NexaPresence.users().containsKey(ania));
        // Marks when Ania's answer arrived; the pacing checks below count from this time.
        long answered = System.currentTimeMillis();
        assertEquals("\ue100 Ania", a.method_5476().getString(), "NEXA user without NEXA+");
        assertEquals("Bob", b.method_5476().getString(), "not a NEXA user");
        // An unseen player is asked about no sooner than 5 s after the last request.
        class_742 c = join(client, cyryl, "Cyryl");
        until(client, () -> System.currentTimeMillis() - answered > 3000);
        assertEquals("Cyryl", c.method_5476().getString());
        until(client, () -> NexaPresence.users().containsKey(cyryl));
        assertEquals("\ue101 Cyryl", c.method_5476().getString());
        // With nothing new, the next request waits a minute: no answer 6 s on.
        Map<UUID, Boolean> known = NexaPresence.users();
        long t = System.currentTimeMillis();
        until(client, () -> System.currentTimeMillis() - t > 6000);
        // users() must return the very same map object, which shows no new answer has replaced it.
        assertSame(known, NexaPresence.users());
        // A URL the request cannot be built from is ignored like a failed request; the game goes on.
        useUrl("localhost:8787");
        join(client, UUID.randomUUID(), "Dawid");
        assertDoesNotThrow(() -> TestClient.ticks(client, 1));
        useUrl(url);
    }
}
