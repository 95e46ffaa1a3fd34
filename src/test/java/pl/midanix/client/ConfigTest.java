package pl.midanix.client;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** NexaConfig's load fallbacks and saves, ClientSettings' lazy load and save. */
class ConfigTest {
    private static JsonObject json(String name) throws Exception {
        return JsonParser.parseString(Files.readString(NexaConfig.dir().resolve(name))).getAsJsonObject();
    }

    @AfterEach
    void restore() throws Exception {
        TestClient.config("nexa-config.json", "{}");
        NexaConfig.load();
        for (String f : new String[]{"nexa-config.json", "client.json", "modules.json", "modules-ingame.json",
                "switch-request.json", "client-settings.json"}) {
            Files.deleteIfExists(NexaConfig.dir().resolve(f));
        }
        NexaConfig.load();
        reset(ClientSettings.class, "loaded", false);
        reset(ClientSettings.class, "badges", true);
    }

    private static void reset(Class<?> c, String field, boolean v) throws Exception {
        Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.setBoolean(null, v);
    }

    @Test
    void loadReadsLauncherConfigAndFallsBack() throws Exception {
        Path img = Files.createTempFile("wall", ".png");
        TestClient.config("nexa-config.json", "{\"clientName\":\"Midas\",\"wallpaper\":\"aurora\",\"activeAccountId\":\"a1\","
                + "\"nexaPlus\":\"yes\",\"chatLiquidGlass\":false,\"hudConfigPath\":\" \",\"cosmetics\":{\"url\":\"  \","
                + "\"self\":{\"uuid\":\"u1\",\"cape\":\"c1\",\"wings\":\"w\",\"hat\":5}},"
                + "\"wallpapers\":[{\"path\":\"" + img.toString().replace("\\", "\\\\") + "\"},{\"id\":\"gone\",\"path\":\"/nie/ma.png\"},7],"
                + "\"accounts\":[{\"id\":\"a1\"},{\"id\":\"a2\",\"name\":\"Bob\",\"type\":\"microsoft\"},\"x\"]}");
        TestClient.config("client.json", "{\"clientName\":\"Stary\"}");
        NexaConfig.load();
        assertTrue(NexaConfig.managed());
        assertEquals("Midas", NexaConfig.clientName());
        assertEquals("aurora", NexaConfig.wallpaper());
        assertEquals("a1", NexaConfig.activeAccountId());
        assertFalse(NexaConfig.nexaPlus(), "only an explicit true");
        assertFalse(NexaConfig.chatLiquidGlass());
        assertEquals(NexaConfig.dir().resolve("hud-config.json"), NexaConfig.hudConfigFile(), "blank path -> default");
        assertNull(NexaConfig.cosmeticsUrl(), "blank url reads as null");
        assertEquals(Map.of("cape", "c1", "hat", "5"), NexaConfig.cosmeticsSelf());
        // missing file dropped; id falls back to the path, name to "Tapeta"
        assertEquals(List.of(new NexaConfig.WallpaperFile(img.toString(), "Tapeta", img.toString())), NexaConfig.wallpapers());
        assertEquals(List.of(new NexaConfig.Account("a1", "Gracz", "offline"), new NexaConfig.Account("a2", "Bob", "microsoft")),
                NexaConfig.accounts());

        // unreadable new file -> legacy client.json; a reload without the cosmetics block drops it
        TestClient.config("nexa-config.json", "{oops");
        NexaConfig.load();
        assertEquals("Stary", NexaConfig.clientName());
        assertEquals("neon", NexaConfig.wallpaper());
        assertTrue(NexaConfig.chatLiquidGlass());
        assertTrue(NexaConfig.cosmeticsSelf().isEmpty());
        assertNull(NexaConfig.cosmeticsSelfUuid());

        // neither file: not managed, the values from the last load stay
        TestClient.config("nexa-config.json", "[1]");
        Files.delete(NexaConfig.dir().resolve("client.json"));
        NexaConfig.load();
        assertFalse(NexaConfig.managed());
        assertEquals("Stary", NexaConfig.clientName());
        Files.delete(img);
    }

    @Test
    void savesKeepLauncherKeys() throws Exception {
        TestClient.config("nexa-config.json", "{\"clientName\":\"Midas\",\"wallpaper\":\"neon\"}");
        NexaConfig.saveWallpaper("void");
        NexaConfig.saveChatLiquidGlass(false);
        JsonObject c = json("nexa-config.json");
        assertEquals("Midas", c.get("clientName").getAsString());
        assertEquals("void", c.get("wallpaper").getAsString());
        assertFalse(c.get("chatLiquidGlass").getAsBoolean());
        assertTrue(c.has("wallpaperChangedAt") && c.has("chatLiquidGlassChangedAt"));
        assertEquals("void", NexaConfig.wallpaper());
        assertFalse(Files.exists(NexaConfig.dir().resolve("nexa-config.json.tmp")));
        // an unreadable file is replaced by one with only the saved key
        TestClient.config("nexa-config.json", "nie json");
        NexaConfig.saveWallpaper("crimson");
        assertEquals(2, json("nexa-config.json").size());

        // modules: modules.json overridden by modules-ingame.json; a save rebuilds the in-game file
        TestClient.config("modules.json", "{\"fps\":{\"enabled\":true},\"cps\":{\"enabled\":true},\"x\":1}");
        TestClient.config("modules-ingame.json", "{\"modules\":{\"fps\":false,\"ping\":true}}");
        assertEquals(Map.of("fps", false, "cps", true, "ping", true), NexaConfig.modules());
        NexaConfig.saveModules(Map.of("cps", false));
        assertEquals(Map.of("fps", true, "cps", false), NexaConfig.modules());

        NexaConfig.requestAccountSwitch("a2");
        assertEquals("a2", json("switch-request.json").get("accountId").getAsString());
    }

    @Test
    void clientSettingsLoadOnceAndSave() throws Exception {
        Path f = NexaConfig.dir().resolve("client-settings.json");
        reset(ClientSettings.class, "loaded", false);
        TestClient.config("client-settings.json", "{\"badges\":false}");
        assertFalse(ClientSettings.badges());
        TestClient.config("client-settings.json", "{\"badges\":true}");
        assertFalse(ClientSettings.badges(), "read once");
        ClientSettings.setBadges(true);
        assertEquals("{\"badges\":true}", Files.readString(f));
        assertTrue(ClientSettings.badges());

        // a broken file keeps the current value
        reset(ClientSettings.class, "loaded", false);
        reset(ClientSettings.class, "badges", true);
        TestClient.config("client-settings.json", "[oops");
        assertTrue(ClientSettings.badges());
        // missing file: the first set loads nothing and writes the file
        Files.delete(f);
        reset(ClientSettings.class, "loaded", false);
        ClientSettings.setBadges(false);
        assertFalse(json("client-settings.json").get("badges").getAsBoolean());
    }
}
