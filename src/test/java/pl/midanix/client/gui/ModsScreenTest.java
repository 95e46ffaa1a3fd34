/*
 * Tests the mods screen's cards. Each switch has to write to the store that owns its setting: the
 * HUD file, nexa-config.json, client-settings.json or modules-ingame.json. Each label either opens
 * a settings screen or cycles a value. open resets all those stores and shows a fresh screen.
 * click finds a card's index by matching its text in the private MODULES list, then clicks through
 * onClick on the switch or the label. The reflection and JSON helpers are shared with the other
 * GUI tests, and reset restores the stores for the classes that run next.
 */
package pl.midanix.client.gui;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.gui.ModsScreen;

import net.minecraft.class_310;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import pl.midanix.client.ClientSettings;
import pl.midanix.client.NexaConfig;
import pl.midanix.client.TestClient;
import pl.midanix.client.hud.HudConfig;

/** J6: the mods screen's cards, each routed to the store that owns it. */
class ModsScreenTest {

    /** Fresh stores (no HUD file, no in-game module list, chat glass and badges on) and the mods screen open. */
    static NexaModsScreen open(class_310 client) throws Exception {
        // Every file the cards write to is deleted or rewritten before the screen is built, so
        // each test starts from the same stores.
        Files.deleteIfExists(NexaConfig.hudConfigFile());
        Files.deleteIfExists(NexaConfig.dir().resolve("modules.json"));
        Files.deleteIfExists(NexaConfig.dir().resolve("modules-ingame.json"));
        // The config is written and then loaded, so chatLiquidGlass starts on.
        TestClient.config("nexa-config.json", "{\"chatLiquidGlass\":true}");
        NexaConfig.load();
        ClientSettings.setBadges(true);
        HudConfig.load();
        // The screen in field_1755 is passed to the constructor. One frame is drawn before any
        // card is clicked.
        NexaModsScreen s = new NexaModsScreen(client.field_1755);
        client.method_1507(s);
        TestClient.frame(client);
        return s;
    }

    /** Clicks a card (by id) through the screen's onClick: on its switch or on its label. */
    static void click(NexaModsScreen s, String id, boolean toggle) throws Exception {
        List<?> modules = (List<?>) field(NexaModsScreen.class, "MODULES").get(null);
        int i = 0;
        while (!modules.get(i).toString().contains("[id=" + id + ",")) i++;
        // cardX and cardY are private, take the card's index and return its top-left corner as
        // floats.
        float x = (float) call(s, "cardX", i), y = (float) call(s, "cardY", i);
        int w = field(NexaModsScreen.class, "cardW").getInt(s);
        // The switch is hit 10 px in from the card's right edge and the label 5 px in from its
        // left edge, both 12 px below the top.
        s.onClick(Math.round(toggle ? x + w - 10 : x + 5), Math.round(y + 12));
    }

    static Object call(Object o, String name, int arg) throws Exception {
        // getDeclaredMethod searches only o's own class, so an inherited method is not found here.
        Method m = o.getClass().getDeclaredMethod(name, int.class);
        m.setAccessible(true);
        return m.invoke(o, arg);
    }

    static Field field(Class<?> c, String name) throws Exception {
        // Only fields declared directly on c are found. Static ones are then read with a null
        // target, as MODULES is.
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * The whole file is parsed as one JSON object, so reading a file that is missing throws.
     */
    static JsonObject json(Path p) throws Exception {
        return JsonParser.parseString(Files.readString(p)).getAsJsonObject();
    }

    /** Back to default stores for the classes that run next. */
    @AfterEach
    void reset() throws Exception {
        Files.deleteIfExists(NexaConfig.hudConfigFile());
        Files.deleteIfExists(NexaConfig.dir().resolve("modules-ingame.json"));
        HudConfig.load();
        ClientSettings.setBadges(true);
        // chatLiquidGlass and badges live outside the HUD file, so they are restored through their
        // own savers.
        NexaConfig.saveChatLiquidGlass(true);
    }

    @Test
    void eachSwitchIsSavedToItsOwnStore() throws Exception {
        class_310 client = TestClient.start();
        NexaModsScreen s = open(client);
        // The toggle is checked both in memory and on disk, since switches save immediately.
        click(s, "fpscounter", true);
        assertFalse(HudConfig.get("fpscounter").enabled);
        assertFalse(json(NexaConfig.hudConfigFile()).getAsJsonObject("modules").getAsJsonObject("fpscounter").get("enabled").getAsBoolean());
        // These four switches each write to a different store: zoom to the HUD features,
        // chatLiquidGlass to nexa-config.json, nexabadges to client-settings.json and cps to
        // modules-ingame.json.
        for (String id : new String[]{"zoom", "chatLiquidGlass", "nexabadges", "cps"}) click(s, id, true);

        JsonObject hud = json(NexaConfig.hudConfigFile());
        assertFalse(hud.getAsJsonObject("features").getAsJsonObject("zoom").get("enabled").getAsBoolean());
        assertFalse(json(NexaConfig.dir().resolve("nexa-config.json")).get("chatLiquidGlass").getAsBoolean());
        assertFalse(NexaConfig.chatLiquidGlass());
        assertFalse(json(NexaConfig.dir().resolve("client-settings.json")).get("badges").getAsBoolean());
        JsonObject generic = json(NexaConfig.dir().resolve("modules-ingame.json")).getAsJsonObject("modules");
        assertTrue(generic.get("cps").getAsBoolean());
        // No module that has its own store may appear in the generic list.
        for (String own : new String[]{"fpscounter", "zoom", "chatLiquidGlass", "nexabadges", "nofog", "timechanger"}) {
            assertFalse(generic.has(own), own);
        }
        // only the generic module waits for a restart (the hint)
        Method changed = NexaModsScreen.class.getDeclaredMethod("changed");
        changed.setAccessible(true);
        // changed is true after cps is flipped and false again once it is flipped back, so the
        // hint tracks the net difference, not whether a click happened.
        assertTrue((boolean) changed.invoke(s));
        click(s, "cps", true);
        assertFalse((boolean) changed.invoke(s));

        // Mod Menu: not installed here, so the button explains; the route itself opens Mod Menu's screen
        NexaButton modMenu = s.buttons.get(0);
        modMenu.press(modMenu.x + 1, modMenu.y + 1);
        assertEquals("Konfiguracja wymaga Mod Menu (instaluje się z modułami HUD)", field(NexaScreen.class, "toast").get(s));
        Method open = NexaModsScreen.class.getDeclaredMethod("openModMenu");
        open.setAccessible(true);
        // openModMenu is invoked directly to check that the route itself opens Mod Menu's
        // ModsScreen.
        open.invoke(s);
        assertInstanceOf(ModsScreen.class, client.field_1755);
    }

    @Test
    void cardLabelsOpenSettingsOrCycle() throws Exception {
        class_310 client = TestClient.start();
        NexaModsScreen s = open(client);
        click(s, "pingdisplay", false);
        assertInstanceOf(NexaHudSettingsScreen.class, client.field_1755);
        // A label click opens the settings screen and leaves the module's enabled state unchanged.
        assertTrue(HudConfig.get("pingdisplay").enabled);
        client.method_1507(s);
        click(s, "nofog", false);
        assertInstanceOf(NexaNoFogSettingsScreen.class, client.field_1755);
        // The nofog label opens its settings screen without switching the effect on.
        assertFalse(HudConfig.Features.noFog);
        client.method_1507(s);

        // Labels without a settings screen cycle a value instead. Here the time mode moves to
        // sunset and the hitbox colour to 0x22D3EE, and both are saved under features.
        click(s, "timechanger", false);
        assertEquals("sunset", HudConfig.Features.timeMode);
        click(s, "showhitboxes", false);
        assertEquals(0x22D3EE, HudConfig.Features.hitboxColor);
        JsonObject feats = json(NexaConfig.hudConfigFile()).getAsJsonObject("features");
        assertEquals("sunset", feats.getAsJsonObject("timechanger").get("mode").getAsString());
        assertEquals("#22d3ee", feats.getAsJsonObject("showhitboxes").get("color").getAsString());
        // The test then checks that the stored colour comes back without the alpha byte.
        HudConfig.Features.hitboxColor = 0xFFC084FC; // last of the palette, with alpha: wraps to white
        click(s, "showhitboxes", false);
        assertEquals(0xFFFFFF, HudConfig.Features.hitboxColor);
        // Cycling a value leaves each effect's on/off flag untouched.
        assertFalse(HudConfig.Features.timeChanger || HudConfig.Features.hitboxes);

        // each effect's switch flips its own flag only
        click(s, "nofog", true);
        click(s, "timechanger", true);
        click(s, "fullbright", true);
        assertTrue(HudConfig.Features.noFog && HudConfig.Features.timeChanger && HudConfig.Features.fullbright);
        assertFalse(HudConfig.Features.hitboxes);
        click(s, "showhitboxes", true);
        click(s, "liquidglass", true);
        assertTrue(HudConfig.Features.hitboxes && HudConfig.Features.zoom);
        assertFalse(HudConfig.Features.liquidGlass);
        // Reloading from disk shows that the flags were saved and not only set in memory.
        HudConfig.load();
        assertTrue(HudConfig.Features.noFog && HudConfig.Features.fullbright && HudConfig.Features.hitboxes);
        assertFalse(HudConfig.Features.liquidGlass);
    }
}
