/*
 * Bridges launcher-written JSON in the NEXA config directory and the client. load copies
 * nexa-config.json, or client.json when that is missing or unreadable, into static fields and
 * lists, and the getters hand out those values or immutable copies. The save methods re-read
 * nexa-config.json from disk and patch single keys with a timestamp, while module toggles and
 * account switch requests go to separate files. Every read and write swallows failures with a
 * warning, so callers get null, defaults or a skipped save rather than exceptions.
 */
package pl.midanix.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Most do launchera NEXA. Czyta {@code config/nexa/nexa-config.json} (lub starszy
 * {@code client.json}) i zapisuje zmiany z menu klienta do plików w {@code config/nexa}.
 */
public final class NexaConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG = "nexa-config.json";
    private static final String LEGACY_CONFIG = "client.json";

    /** Tapeta zaimportowana przez launcher. */
    public record WallpaperFile(String id, String name, String path) {
    }

    /** Wpis konta: id lokalny, nick w grze, typ (domyślnie offline). */
    public record Account(String id, String name, String type) {
    }

    private static String clientName = "NEXA";
    private static String wallpaper = "neon";
    private static String activeId = null;
    private static final List<Account> ACCOUNTS = new ArrayList<>();
    private static final List<WallpaperFile> WALLPAPERS = new ArrayList<>();
    /**
     * Set on every load: true only when one of the two config files parsed to a JSON object.
     */
    private static boolean managed = false;
    private static String hudConfigPath = null;
    private static boolean nexaPlus = false;
    private static boolean chatLiquidGlass = true;
    /** URL cosmetics-api z konfiguracji ({@code cosmetics.url}). */
    private static String cosmeticsUrl = null;
    /** UUID profilu, którego sloty kosmetyków trzymamy w {@link #COSMETICS_SELF}. */
    private static String cosmeticsSelfUuid = null;
    /** slot → itemId dla własnego UUID z configu. */
    private static final Map<String, String> COSMETICS_SELF = new LinkedHashMap<>();

    private NexaConfig() {
    }

    public static Path dir() {
        return FabricLoader.getInstance().getConfigDir().resolve("nexa");
    }

    /**
     * Returns null for a missing file, a read or parse error, or a top-level value that is not an
     * object, so callers treat all three alike.
     */
    private static JsonObject read(String name) {
        Path p = dir().resolve(name);
        if (!Files.exists(p)) {
            return null;
        }
        try {
            var el = JsonParser.parseString(Files.readString(p, StandardCharsets.UTF_8));
            return el.isJsonObject() ? el.getAsJsonObject() : null;
        } catch (Exception e) {
            NexaClient.LOG.warn("Nie można odczytać {}: {}", name, e.toString());
            return null;
        }
    }

    private static void write(String name, JsonObject json) {
        try {
            Files.createDirectories(dir());
            // Content goes to a sibling .tmp file first and is then moved over the target, so the
            // target is replaced only after the full JSON is written; a failed write leaves the
            // old file in place.
            Path tmp = dir().resolve(name + ".tmp");
            Files.writeString(tmp, GSON.toJson(json), StandardCharsets.UTF_8);
            Files.move(tmp, dir().resolve(name), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            NexaClient.LOG.warn("Nie można zapisać {}: {}", name, e.toString());
        }
    }

    /**
     * Yields def for a null object, a missing key, or an array, object or JSON null value; a
     * primitive is read as a string, so the number 5 becomes "5".
     */
    private static String str(JsonObject o, String key, String def) {
        return o != null && o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : def;
    }

    public static void load() {
        // The legacy file is tried only when the new one is missing or not readable as an object.
        JsonObject c = read(CONFIG);
        if (c == null) {
            c = read(LEGACY_CONFIG);
        }
        managed = c != null;
        // Without any config the fields keep their current values, including cosmetics and lists
        // from an earlier load.
        if (c == null) {
            return;
        }
        clientName = str(c, "clientName", "NEXA");
        wallpaper = str(c, "wallpaper", "neon");
        activeId = str(c, "activeAccountId", null);
        hudConfigPath = str(c, "hudConfigPath", null);
        // Only an explicit true enables it; a missing or non-primitive value leaves false.
        nexaPlus = c.has("nexaPlus") && c.get("nexaPlus").isJsonPrimitive() && c.get("nexaPlus").getAsBoolean();
        // Cosmetics state is reset before parsing, so a reload without the cosmetics block drops
        // the old URL, UUID and slots.
        COSMETICS_SELF.clear();
        cosmeticsUrl = null;
        cosmeticsSelfUuid = null;
        if (c.has("cosmetics") && c.get("cosmetics").isJsonObject()) {
            JsonObject cos = c.getAsJsonObject("cosmetics");
            cosmeticsUrl = str(cos, "url", null);
            if (cos.has("self") && cos.get("self").isJsonObject()) {
                JsonObject self = cos.getAsJsonObject("self");
                cosmeticsSelfUuid = str(self, "uuid", null);
                // Only these six slot keys are read; other keys under self are ignored, and map
                // order follows this array.
                for (String slot : new String[]{"cape", "mask", "hat", "gloves", "shoulder", "companion"}) {
                    String id = str(self, slot, null);
                    if (id != null) {
                        COSMETICS_SELF.put(slot, id);
                    }
                }
            }
        }
        // Defaults to true: only a primitive value that reads as false disables chat glass.
        chatLiquidGlass = !c.has("chatLiquidGlass") || !c.get("chatLiquidGlass").isJsonPrimitive()
                || c.get("chatLiquidGlass").getAsBoolean();

        WALLPAPERS.clear();
        if (c.has("wallpapers") && c.get("wallpapers").isJsonArray()) {
            for (var el : c.getAsJsonArray("wallpapers")) {
                if (!el.isJsonObject()) {
                    continue;
                }
                JsonObject o = el.getAsJsonObject();
                String path = str(o, "path", null);
                // Entries whose path is not an existing regular file are dropped; id falls back to
                // the path and name to a fixed label.
                if (path != null && Files.isRegularFile(Path.of(path))) {
                    WALLPAPERS.add(new WallpaperFile(str(o, "id", path), str(o, "name", "Tapeta"), path));
                }
            }
        }

        ACCOUNTS.clear();
        if (c.has("accounts") && c.get("accounts").isJsonArray()) {
            for (var el : c.getAsJsonArray("accounts")) {
                if (!el.isJsonObject()) {
                    continue;
                }
                JsonObject o = el.getAsJsonObject();
                ACCOUNTS.add(new Account(str(o, "id", ""), str(o, "name", "Gracz"), str(o, "type", "offline")));
            }
        }
    }

    /** True gdy istnieje nexa-config.json lub client.json. */
    public static boolean managed() {
        return managed;
    }

    /** Ścieżka pliku konfiguracji HUD z configu lub domyślna config/nexa/hud-config.json. */
    public static Path hudConfigFile() {
        // Blank or unparseable paths fall back to hud-config.json in dir(); Path.of throws a
        // runtime exception for invalid strings, which is caught here.
        if (hudConfigPath != null && !hudConfigPath.isBlank()) {
            try {
                return Path.of(hudConfigPath);
            } catch (RuntimeException ignored) {
            }
        }
        return dir().resolve("hud-config.json");
    }

    public static boolean nexaPlus() {
        return nexaPlus;
    }

    public static String clientName() {
        return clientName;
    }

    public static String wallpaper() {
        return wallpaper;
    }

    public static List<WallpaperFile> wallpapers() {
        return List.copyOf(WALLPAPERS);
    }

    public static WallpaperFile wallpaperFile(String id) {
        for (WallpaperFile w : WALLPAPERS) {
            // Linear search by id that returns the first match, or null when nothing matches.
            if (w.id().equals(id)) {
                return w;
            }
        }
        return null;
    }

    public static List<Account> accounts() {
        return List.copyOf(ACCOUNTS);
    }

    public static String activeAccountId() {
        return activeId;
    }

    /** Zapis trybu szkła czatu z menu klienta do nexa-config.json. */
    public static void saveChatLiquidGlass(boolean enabled) {
        // The in-memory flag changes even if the disk write later fails.
        chatLiquidGlass = enabled;
        // Re-reading the file keeps keys written by the launcher; when it is missing, a new object
        // holds only the keys set here.
        JsonObject c = read(CONFIG);
        if (c == null) {
            c = new JsonObject();
        }
        c.addProperty("chatLiquidGlass", enabled);
        c.addProperty("chatLiquidGlassChangedAt", System.currentTimeMillis());
        write(CONFIG, c);
    }

    public static boolean chatLiquidGlass() {
        return chatLiquidGlass;
    }

    public static String cosmeticsUrl() {
        // Blank URLs are reported as null, so callers check only one case.
        return cosmeticsUrl == null || cosmeticsUrl.isBlank() ? null : cosmeticsUrl;
    }

    public static String cosmeticsSelfUuid() {
        return cosmeticsSelfUuid;
    }

    public static Map<String, String> cosmeticsSelf() {
        return Map.copyOf(COSMETICS_SELF);
    }

    /** Zapis wybranej tapety z menu klienta do nexa-config.json. */
    public static void saveWallpaper(String wallpaperId) {
        wallpaper = wallpaperId;
        JsonObject c = read(CONFIG);
        if (c == null) {
            c = new JsonObject();
        }
        c.addProperty("wallpaper", wallpaperId);
        c.addProperty("wallpaperChangedAt", System.currentTimeMillis());
        write(CONFIG, c);
    }

    /** Aktualne stany modułów: modules.json, nadpisane stanami z modules-ingame.json. */
    public static Map<String, Boolean> modules() {
        // Example: modules.json {"fps":{"enabled":true}} and modules-ingame.json
        // {"modules":{"fps":false}} give fps=false, because the in-game file is applied second and
        // overwrites.
        Map<String, Boolean> out = new LinkedHashMap<>();
        JsonObject current = read("modules.json");
        if (current != null) {
            for (var e : current.entrySet()) {
                if (e.getValue().isJsonObject() && e.getValue().getAsJsonObject().has("enabled")) {
                    out.put(e.getKey(), e.getValue().getAsJsonObject().get("enabled").getAsBoolean());
                }
            }
        }
        JsonObject saved = read("modules-ingame.json");
        if (saved != null && saved.has("modules") && saved.get("modules").isJsonObject()) {
            for (var e : saved.getAsJsonObject("modules").entrySet()) {
                if (e.getValue().isJsonPrimitive()) {
                    out.put(e.getKey(), e.getValue().getAsBoolean());
                }
            }
        }
        return out;
    }

    /** Zapis włączników modułów z menu klienta do osobnego pliku modules-ingame.json. */
    public static void saveModules(Map<String, Boolean> modules) {
        // The file is rebuilt from the given map each time, so modules absent from it are no
        // longer overridden on the next modules() call.
        JsonObject root = new JsonObject();
        root.addProperty("savedAt", System.currentTimeMillis());
        JsonObject modulesJson = new JsonObject();
        modules.forEach(modulesJson::addProperty);
        root.add("modules", modulesJson);
        write("modules-ingame.json", root);
    }

    /** Zapisuje prośbę o przełączenie konta do switch-request.json. */
    public static void requestAccountSwitch(String accountId) {
        JsonObject o = new JsonObject();
        o.addProperty("accountId", accountId);
        o.addProperty("requestedAt", System.currentTimeMillis());
        write("switch-request.json", o);
    }
}
