/*
 * Keeps one client flag, badges, in a JSON file in the NEXA config directory. The getter and the
 * setter both call load once before touching the value, so the first access decides between the
 * file's value and the default true. Every set rewrites the whole file with only that key.
 */
package pl.midanix.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Ustawienia klienta trzymane w {@code config/nexa/client-settings.json},
 * wczytywane leniwie przy pierwszym odczycie lub zapisie.
 */
public final class ClientSettings {
    private static boolean loaded;
    private static boolean badges = true;

    private ClientSettings() {
    }

    private static Path file() {
        return NexaConfig.dir().resolve("client-settings.json");
    }

    private static void load() {
        // Set before reading so a missing or unreadable file is not retried on every call; any
        // failure only logs and keeps the current value.
        loaded = true;
        try {
            Path p = file();
            if (!Files.exists(p)) {
                return;
            }
            JsonObject o = JsonParser.parseString(Files.readString(p, StandardCharsets.UTF_8)).getAsJsonObject();
            if (o.has("badges")) {
                badges = o.get("badges").getAsBoolean();
            }
        } catch (Exception e) {
            NexaClient.LOG.warn("client-settings.json: {}", e.toString());
        }
    }

    public static boolean badges() {
        if (!loaded) {
            load();
        }
        return badges;
    }

    public static void setBadges(boolean value) {
        if (!loaded) {
            load();
        }
        badges = value;
        try {
            Files.createDirectories(NexaConfig.dir());
            JsonObject o = new JsonObject();
            o.addProperty("badges", badges);
            Files.writeString(file(), o.toString(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            NexaClient.LOG.warn("client-settings.json: {}", e.toString());
        }
    }
}
