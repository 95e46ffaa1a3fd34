/*
 * Drives the NEXA account screen on a title-screen client. A nexa-config.json with an accounts
 * list is loaded through NexaConfig, the screen is opened and settled, and the switch button is
 * pressed by its label. A successful switch writes switch-request.json with the chosen account id
 * and stops the client. A refused switch shows a toast and the client keeps running. restore
 * resets the config to an empty object and deletes the request file after each test.
 */
package pl.midanix.client.gui;

import static org.junit.jupiter.api.Assertions.*;
import static pl.midanix.client.gui.TitleScreenTest.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonParser;

import net.minecraft.class_310;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import pl.midanix.client.NexaConfig;
import pl.midanix.client.TestClient;

/** J5 account screen. */
class AccountScreenTest {
    /**
     * Two accounts with a1 active; only a2 carries a type, and the screen shows both type labels.
     */
    private static final String TWO = "{\"activeAccountId\":\"a1\",\"accounts\":[{\"id\":\"a1\",\"name\":\"Ala\"},"
            + "{\"id\":\"a2\",\"name\":\"Bob\",\"type\":\"microsoft\"}]}";
    private final Path request = NexaConfig.dir().resolve("switch-request.json");

    @AfterEach
    void restore() throws Exception {
        TestClient.config("nexa-config.json", "{}");
        NexaConfig.load();
        Files.deleteIfExists(request);
    }

    private static class_310 accounts(String config) {
        if (config == null) {
            // A null config deletes the file, so the screen sees no launcher data at all.
            NexaConfig.dir().resolve("nexa-config.json").toFile().delete();
        } else {
            TestClient.config("nexa-config.json", config);
        }
        NexaConfig.load();
        class_310 c = title();
        // The account screen gets the current screen as its parent.
        c.method_1507(new NexaAccountScreen(c.field_1755));
        settle(c);
        return c;
    }

    @Test
    void badgeOpensProfilesAndSwitchRequestQuits() throws Exception {
        TestClient.config("nexa-config.json", TWO);
        NexaConfig.load();
        class_310 c = title();
        ((NexaTitleScreen) c.field_1755).onClick(20, 20);
        NexaAccountScreen s = assertInstanceOf(NexaAccountScreen.class, c.field_1755);
        settle(c);
        Map<String, Integer> t = texts(c);
        assertTrue(t.keySet().containsAll(List.of("Ala", "Bob", "Offline", "Microsoft", "AKTYWNE")), t::toString);
        // texts maps each label to a y position; clicking at mid-width, 2 below Bob's label,
        // selects Bob's row.
        s.onClick(s.field_22789 / 2, t.get("Bob") + 2);
        press(c, "Przełącz profil");
        assertEquals("a2", JsonParser.parseString(Files.readString(request)).getAsJsonObject().get("accountId").getAsString());
        assertFalse(c.isRunning());
    }

    private static void pressToasts(class_310 c, String toast) throws Exception {
        press(c, "Przełącz profil");
        assertTrue(texts(c).containsKey(toast), toast);
        assertTrue(c.isRunning());
    }

    @Test
    void switchGuardsAndEmptyList() throws Exception {
        // With a1 already active and selected, pressing switch is refused with a request to pick
        // another account.
        pressToasts(accounts(TWO), "Wybierz inne konto z listy");
        class_310 c = accounts("{\"accounts\":[{\"id\":\"a1\",\"name\":\"Ala\"}]}");
        assertEquals("Dodaj więcej kont w launcherze", button(c, "Przełącz profil").hint);
        pressToasts(c, "Masz tylko jedno konto – dodaj kolejne w launcherze");
        c = accounts("{\"accounts\":[]}");
        assertTrue(texts(c).keySet().containsAll(List.of("Gracz", "Konta zarządzasz w launcherze NEXA")));
        // With no config file at all, the toast points to starting from the launcher, and none of
        // the refused cases wrote a request.
        pressToasts(accounts(null), "Uruchom grę z launchera NEXA, aby zmieniać profile");
        assertFalse(Files.exists(request));
    }
}
