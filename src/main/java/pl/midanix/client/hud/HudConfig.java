/*
 * Keeps the HUD module layout and the feature toggles in static, mutable state, mirrored to a JSON
 * file that both the game and outside tools can edit. Callers reach the modules through get or
 * all, which load the file lazily the first time they are used. poll rereads the file at most once
 * a second, and only when its modification time has changed. load always resets everything to
 * defaults first and then overlays whatever valid values the file holds. save merges the current
 * state into the file's existing JSON, so keys it does not manage survive, and records the new
 * mtime so poll does not reload the game's own write.
 */
package pl.midanix.client.hud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import pl.midanix.client.NexaClient;
import pl.midanix.client.NexaConfig;
import pl.midanix.client.gui.ReGlassBridge;

/**
 * Konfiguracja HUD przechowywana w pliku JSON,
 * z polling'iem mtime (1 s).
 */
public final class HudConfig {

    /**
     * Module ids; they double as keys in MODULES and in the file's "modules" object.
     */
    public static final String FPS = "fpscounter";
    public static final String PING = "pingdisplay";
    public static final String KEYS = "keystrokes";
    public static final String COORDS = "coordinates";

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Settings for one HUD element, with every field public and mutable. The show* fields are kept
     * on every module, but save writes each pair only for the module that uses it.
     */
    public static final class Module {
        public final String id;
        public boolean enabled = true;
        /**
         * Stored as a fraction of the screen; load clamps it to 0..1 through clamp01.
         */
        public float x, y; // znorm. pozycja lewego-górnego rogu (0..1)
        public int scale = 100; // 50..200 %
        public boolean background = true;
        public int opacity = 55; // 0..100
        public int textColor = 0xFFFFFF;
        public int accentColor = 0x06B6D4;
        public boolean shadow = true;
        public String format = "label";
        /** Tryb koloru monitora ping. */
        public String colorMode = "dynamic";
        // Keystrokes
        public boolean showMouse = true;
        public boolean showSpace = true;
        // Koordynaty
        public boolean showNether = true;
        public boolean showDirection = true;

        Module(String id, float x, float y) { this.id = id; this.x = x; this.y = y; }

        /**
         * Clamps again at read time, because scale is public and can hold any value; for example
         * 250 gives 2.0 and 30 gives 0.5.
         */
        public float scaleF() { return Math.max(50, Math.min(200, scale)) / 100f; }

        /**
         * Any id other than the three listed, KEYS included, falls to the default branch.
         */
        public String name() {
            return switch (id) {
                case FPS -> "FPS Counter";
                case PING -> "Ping Display";
                case COORDS -> "Koordynaty";
                default -> "Keystrokes";
            };
        }
    }

    /** Przełączniki funkcji zapisywane w sekcji „features". */
    public static final class Features {
        /**
         * Global static toggles that load and save read and write directly; load resets them to
         * these same values on every call.
         */
        public static boolean fullbright = false;
        public static boolean zoom = true;
        public static float zoomLevel = 4.0f; // 1.5..30
        public static boolean zoomSmooth = true;
        public static boolean zoomScroll = true;
        // No Fog: zbiorczy przycisk + indywidualne przełączniki
        public static boolean noFog = false;
        public static boolean noFogWater = true;
        public static boolean noFogLava = true;
        public static boolean noFogTerrain = true;
        public static boolean noFogNether = true;
        public static boolean noFogSnow = true;
        public static boolean hitboxes = false;
        public static int hitboxColor = 0xFFFFFF; // kolor ramki hitboxów (hex)
        public static boolean timeChanger = false; // zmiana czasu gry
        public static String timeMode = "day"; // day / sunset / night
        public static boolean liquidGlass = true; // globalny wyłącznik efektu ReGlass

        private Features() {}
    }

    /**
     * Insertion order is FPS, PING, KEYS, COORDS, and both all() and save iterate in that order.
     */
    private static final Map<String, Module> MODULES = new LinkedHashMap<>();
    /**
     * mtime of the file at the last load or save, or -1 when it was missing; poll compares against
     * it.
     */
    private static long lastModified = -1L;
    /**
     * Time of the last real poll check, used to throttle checks to one per second.
     */
    private static long lastPoll = 0L;
    /**
     * Set at the start of load, so even a failed read counts as loaded and is not retried on every
     * get.
     */
    private static boolean loaded = false;

    private HudConfig() {}

    /**
     * Must mirror the initializers of Features and defaultModules, because load calls this first
     * and treats these values as the fallback for each missing key.
     */
    private static void defaults() {
        Features.fullbright = false;
        Features.zoom = true;
        Features.zoomLevel = 4.0f;
        Features.zoomSmooth = true;
        Features.zoomScroll = true;
        Features.noFog = false;
        Features.noFogWater = true;
        Features.noFogLava = true;
        Features.noFogTerrain = true;
        Features.noFogNether = true;
        Features.noFogSnow = true;
        Features.hitboxes = false;
        Features.hitboxColor = 0xFFFFFF;
        Features.timeChanger = false;
        Features.timeMode = "day";
        Features.liquidGlass = true;
        // Clears the map and refills it from fresh Module instances, so references taken earlier
        // from get or all no longer point at live entries after a reload.
        MODULES.clear();
        MODULES.putAll(defaultModules());
    }

    /**
     * Builds new instances on every call; resetPositions relies on this to read default positions
     * without touching the live map.
     */
    private static Map<String, Module> defaultModules() {
        Map<String, Module> m = new LinkedHashMap<>();
        m.put(FPS, new Module(FPS, 0.008f, 0.012f));
        m.put(PING, new Module(PING, 0.008f, 0.060f));
        // KEYS starts at x = 1.0, the far edge of the normalized range.
        m.put(KEYS, new Module(KEYS, 1.0f, 0.012f));
        Module coords = new Module(COORDS, 0.008f, 0.110f);
        coords.enabled = false; // domyślnie wyłączony
        m.put(COORDS, coords);
        return m;
    }

    /**
     * Returns null for an id that is not one of the four constants.
     */
    public static Module get(String id) { ensureLoaded(); return MODULES.get(id); }
    public static Iterable<Module> all() { ensureLoaded(); return MODULES.values(); }

    private static void ensureLoaded() { if (!loaded) load(); }

    private static Path file() {
        return NexaConfig.hudConfigFile();
    }

    /** Sprawdza plik co ~1 s i przeładowuje, gdy edytowany zewnątrz. */
    public static void poll() {
        ensureLoaded();
        long now = System.currentTimeMillis();
        // Throttle check: with lastPoll at 5000 and now at 5600, the call returns; at 6000 it goes
        // on to check the file.
        if (now - lastPoll < 1000L) return;
        lastPoll = now;
        try {
            Path f = file();
            // A missing file gives -1, so deleting a file that had been loaded triggers one
            // reload, which falls back to defaults.
            long mt = Files.exists(f) ? Files.getLastModifiedTime(f).toMillis() : -1L;
            // Any difference triggers a reload, including an mtime that moved backwards.
            // Exceptions are swallowed, and lastPoll has already been advanced, so the next try
            // comes a second later.
            if (mt != lastModified) load();
        } catch (Exception ignored) {}
    }

    public static synchronized void load() {
        loaded = true;
        defaults();
        Path f = file();
        try {
            // With no file, defaults stay in place and lastModified becomes -1, which matches what
            // poll computes, so there are no repeated reloads.
            if (!Files.exists(f)) { lastModified = -1L; return; }
            lastModified = Files.getLastModifiedTime(f).toMillis();
            JsonElement root = JsonParser.parseString(Files.readString(f, StandardCharsets.UTF_8));
            // A root that is valid JSON but not an object leaves everything at defaults without
            // logging.
            if (!root.isJsonObject()) return;
            JsonObject ro = root.getAsJsonObject();

            JsonObject feats = obj(ro, "features");
            if (feats != null) {
                JsonObject fb = obj(feats, "fullbright");
                if (fb != null) Features.fullbright = bool(fb, "enabled", Features.fullbright);
                JsonObject lg = obj(feats, "liquidglass");
                if (lg != null) Features.liquidGlass = bool(lg, "enabled", Features.liquidGlass);
                // Runs whether or not a liquidglass section exists, after liquidGlass holds its
                // final value for this load.
                ReGlassBridge.syncMasterSwitch();
                JsonObject zo = obj(feats, "zoom");
                if (zo != null) {
                    Features.zoom = bool(zo, "enabled", Features.zoom);
                    // Clamped to 1.5..30, so a stored 50 becomes 30 and 1 becomes 1.5.
                    Features.zoomLevel = Math.max(1.5f, Math.min(30f, num(zo, "level", Features.zoomLevel)));
                    Features.zoomSmooth = bool(zo, "smooth", Features.zoomSmooth);
                    Features.zoomScroll = bool(zo, "scroll", Features.zoomScroll);
                }
                JsonObject hb = obj(feats, "showhitboxes");
                if (hb != null) {
                    Features.hitboxes = bool(hb, "enabled", Features.hitboxes);
                    Features.hitboxColor = color(hb, "color", Features.hitboxColor);
                }
                JsonObject tc = obj(feats, "timechanger");
                if (tc != null) {
                    Features.timeChanger = bool(tc, "enabled", Features.timeChanger);
                    String tm = str(tc, "mode", Features.timeMode);
                    // Only the exact lowercase strings are accepted; "Night" or "dusk" become
                    // "day".
                    Features.timeMode = ("sunset".equals(tm) || "night".equals(tm)) ? tm : "day";
                }
                JsonObject nf = obj(feats, "nofog");
                if (nf != null) {
                    Features.noFog = bool(nf, "enabled", Features.noFog);
                    Features.noFogWater = bool(nf, "water", Features.noFogWater);
                    Features.noFogLava = bool(nf, "lava", Features.noFogLava);
                    Features.noFogTerrain = bool(nf, "terrain", Features.noFogTerrain);
                    Features.noFogNether = bool(nf, "nether", Features.noFogNether);
                    Features.noFogSnow = bool(nf, "powderSnow", Features.noFogSnow);
                }
            }

            JsonObject mods = obj(ro, "modules");
            if (mods == null) return;
            // Only ids already in MODULES are read, so unknown module entries in the file are
            // ignored here but are kept by save.
            for (Module md : MODULES.values()) {
                JsonObject m = obj(mods, md.id);
                if (m == null) continue;
                md.enabled = bool(m, "enabled", md.enabled);
                md.x = clamp01(num(m, "x", md.x));
                md.y = clamp01(num(m, "y", md.y));
                // The value is clamped and then rounded, so 37.6 becomes 50 and 120.4 becomes 120.
                md.scale = Math.round(Math.max(50, Math.min(200, num(m, "scale", md.scale))));
                md.background = bool(m, "background", md.background);
                md.opacity = Math.round(Math.max(0, Math.min(100, num(m, "opacity", md.opacity))));
                md.textColor = color(m, "textColor", md.textColor);
                md.accentColor = color(m, "accentColor", md.accentColor);
                md.shadow = bool(m, "shadow", md.shadow);
                // format and colorMode are taken as-is, with no check against a list of allowed
                // values.
                md.format = str(m, "format", md.format);
                md.colorMode = str(m, "colorMode", md.colorMode);
                md.showMouse = bool(m, "showMouse", md.showMouse);
                md.showSpace = bool(m, "showSpace", md.showSpace);
                md.showNether = bool(m, "showNether", md.showNether);
                md.showDirection = bool(m, "showDirection", md.showDirection);
            }
        } catch (Exception e) {
            NexaClient.LOG.warn("Nie można odczytać {}: {}", f, e.toString());
        }
    }

    /** Zapisuje WSZYSTKIE moduły + funkcje (zachowuje nieznane pola). */
    public static synchronized void save() {
        ensureLoaded();
        Path f = file();
        try {
            JsonObject root = null;
            // Rereads the file so that keys this class does not manage are kept; an unreadable or
            // non-object file is replaced by a fresh root.
            if (Files.exists(f)) {
                try {
                    JsonElement el = JsonParser.parseString(Files.readString(f, StandardCharsets.UTF_8));
                    if (el.isJsonObject()) root = el.getAsJsonObject();
                } catch (Exception ignored) {}
            }
            if (root == null) root = new JsonObject();

            root.addProperty("version", 1);
            root.addProperty("updatedAt", System.currentTimeMillis());
            root.addProperty("updatedBy", "game");

            JsonObject feats = obj(root, "features");
            if (feats == null) { feats = new JsonObject(); root.add("features", feats); }
            JsonObject fb = obj(feats, "fullbright");
            if (fb == null) { fb = new JsonObject(); feats.add("fullbright", fb); }
            fb.addProperty("enabled", Features.fullbright);
            JsonObject lg = obj(feats, "liquidglass");
            if (lg == null) { lg = new JsonObject(); feats.add("liquidglass", lg); }
            lg.addProperty("enabled", Features.liquidGlass);
            ReGlassBridge.syncMasterSwitch();
            JsonObject zo = obj(feats, "zoom");
            if (zo == null) { zo = new JsonObject(); feats.add("zoom", zo); }
            zo.addProperty("enabled", Features.zoom);
            // Rounded to one decimal, so 4.37 is written as 4.4 (43.7 rounds to 44, then divided
            // by 10).
            zo.addProperty("level", Math.round(Features.zoomLevel * 10f) / 10.0);
            zo.addProperty("smooth", Features.zoomSmooth);
            zo.addProperty("scroll", Features.zoomScroll);
            JsonObject hb = obj(feats, "showhitboxes");
            if (hb == null) { hb = new JsonObject(); feats.add("showhitboxes", hb); }
            hb.addProperty("enabled", Features.hitboxes);
            hb.addProperty("color", hex(Features.hitboxColor));
            JsonObject tc = obj(feats, "timechanger");
            if (tc == null) { tc = new JsonObject(); feats.add("timechanger", tc); }
            tc.addProperty("enabled", Features.timeChanger);
            tc.addProperty("mode", Features.timeMode);
            JsonObject nf = obj(feats, "nofog");
            if (nf == null) { nf = new JsonObject(); feats.add("nofog", nf); }
            nf.addProperty("enabled", Features.noFog);
            nf.addProperty("water", Features.noFogWater);
            nf.addProperty("lava", Features.noFogLava);
            nf.addProperty("terrain", Features.noFogTerrain);
            nf.addProperty("nether", Features.noFogNether);
            nf.addProperty("powderSnow", Features.noFogSnow);

            JsonObject mods = obj(root, "modules");
            if (mods == null) { mods = new JsonObject(); root.add("modules", mods); }
            for (Module md : MODULES.values()) {
                JsonObject m = obj(mods, md.id);
                if (m == null) { m = new JsonObject(); mods.add(md.id, m); }
                m.addProperty("enabled", md.enabled);
                // Rounded to four decimals, so 0.12345678 is written as 0.1235.
                m.addProperty("x", Math.round(md.x * 10000f) / 10000.0);
                m.addProperty("y", Math.round(md.y * 10000f) / 10000.0);
                m.addProperty("scale", md.scale);
                m.addProperty("background", md.background);
                m.addProperty("opacity", md.opacity);
                m.addProperty("textColor", hex(md.textColor));
                m.addProperty("accentColor", hex(md.accentColor));
                m.addProperty("shadow", md.shadow);
                // PING gets colorMode and also falls into the else branch below, so it writes
                // format too; FPS writes only format.
                if (PING.equals(md.id)) m.addProperty("colorMode", md.colorMode);
                if (KEYS.equals(md.id)) {
                    m.addProperty("showMouse", md.showMouse);
                    m.addProperty("showSpace", md.showSpace);
                } else if (COORDS.equals(md.id)) {
                    m.addProperty("showNether", md.showNether);
                    m.addProperty("showDirection", md.showDirection);
                } else {
                    m.addProperty("format", md.format);
                }
            }

            Files.createDirectories(f.getParent());
            // Writes to a sibling .tmp file and then moves it over the target, so other readers do
            // not see a half-written file.
            Path tmp = f.resolveSibling(f.getFileName() + ".tmp");
            Files.writeString(tmp, GSON.toJson(root), StandardCharsets.UTF_8);
            Files.move(tmp, f, StandardCopyOption.REPLACE_EXISTING);
            // Storing the new mtime stops the next poll from reloading the game's own write.
            lastModified = Files.getLastModifiedTime(f).toMillis();
        } catch (Exception e) {
            NexaClient.LOG.warn("Nie można zapisać {}: {}", f, e.toString());
        }
    }

    public static void resetPositions() {
        // Only x and y are reset; every other setting is kept, and the change is saved
        // immediately. Each live id comes from defaultModules, so the lookup in d always finds an
        // entry.
        Map<String, Module> d = defaultModules();
        for (Module m : all()) { m.x = d.get(m.id).x; m.y = d.get(m.id).y; }
        save();
    }

    // ---------- Helpers parsujące JSON ----------
    private static JsonObject obj(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : null;
    }
    /**
     * A primitive that cannot be read as the requested type falls back to def instead of throwing.
     */
    private static boolean bool(JsonObject o, String k, boolean def) {
        try { return o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsBoolean() : def; }
        catch (RuntimeException e) { return def; }
    }
    private static float num(JsonObject o, String k, float def) {
        try { return o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsFloat() : def; }
        catch (RuntimeException e) { return def; }
    }
    /**
     * Any primitive is accepted and converted with getAsString, so a number or boolean comes back
     * as its text.
     */
    private static String str(JsonObject o, String k, String def) {
        return o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : def;
    }
    /**
     * Accepts "#rrggbb", "rrggbb" or the three-digit short form; "#0f8" expands to "00ff88", which
     * is 0x00FF88. Any other length, such as "#12345", returns def.
     */
    private static int color(JsonObject o, String k, int def) {
        String s = str(o, k, null);
        if (s == null) return def;
        s = s.trim();
        if (s.startsWith("#")) s = s.substring(1);
        if (s.length() == 3) s = "" + s.charAt(0) + s.charAt(0) + s.charAt(1) + s.charAt(1) + s.charAt(2) + s.charAt(2);
        try { return s.length() == 6 ? Integer.parseInt(s, 16) : def; } catch (NumberFormatException e) { return def; }
    }
    /**
     * Masks off the alpha byte and pads to six lowercase digits, so 0x6B6D4 becomes "#06b6d4".
     */
    public static String hex(int rgb) {
        return String.format(Locale.ROOT, "#%06x", rgb & 0xFFFFFF);
    }
    /**
     * NaN maps to 0, and out-of-range values are clamped, so 1.3 becomes 1 and -0.2 becomes 0.
     */
    private static float clamp01(float v) { return Float.isNaN(v) ? 0f : Math.max(0f, Math.min(1f, v)); }
}
