/*
 * Loads a bundled cosmetics catalog and turns each entry into a cached Item with registered
 * textures, optional animation frames, a rig of class_630 parts and an optional companion,
 * building each item only when it is first asked for. It also keeps track of what each player has
 * equipped by polling a configured server in batches, and falls back to the local config for the
 * player's own UUID. Custom cape PNGs are downloaded on demand, checked and padded to a 64×32
 * multiple, then registered and cached per player and hash. All catalog lookups go through item(),
 * which loads the catalog once and stops serving anything if that load failed.
 */
package pl.midanix.client.compat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5603;
import net.minecraft.class_5605;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_630;

import pl.midanix.client.NexaClient;
import pl.midanix.client.NexaConfig;

/**
 * Cosmetic engines — capes, companions, catalog items. A tiny procedural rig:
 * every part is a {@link class_630} reused across frames so it can be animated,
 * and optionally parented to a body bone. The catalog (which textures, which
 * boxes) is read from the bundled catalog.json on first use.
 */
public final class Cosmetics {

    // ── engine data ──
    public record Part(class_630 part, String bone, String anim, float phase, float amp, float speed,
                       float bobAmp, boolean blink, boolean glow,
                       float baseX, float baseY, float baseZ,
                       float baseXRot, float baseYRot, float baseZRot) {
        /**
         * Build stores NaN when the part JSON has no "amp", so the caller's default applies only
         * where the catalog left the value unset.
         */
        public float ampOr(float d) { return Float.isNaN(amp) ? d : amp; }
        public float speedOr(float d) { return Float.isNaN(speed) ? d : speed; }
    }
    /**
     * The offset comes from the companion's "offset" vector and is all zeros when absent; orbit
     * defaults to 2 and bob to 1 in build.
     */
    public record Companion(float ox, float oy, float oz, float orbit, float bob, String trail) {}
    public record Item(String id, String category, class_2960 texture, List<class_2960> frames,
                       long frameMs, boolean emissive, boolean translucent,
                       List<Part> parts, Companion companion) {
        /**
         * Each frame is shown for frameMs, cycling on wall-clock time; with 140 ms and 4 frames,
         * at 1000 ms this gives 1000/140 = 7, and 7 % 4 = 3, so frame 3. frameMs is at least 40
         * wherever build sets it, so the division never hits zero.
         */
        public class_2960 textureNow() {
            if (frames.size() < 2) return texture;
            return frames.get((int) (System.currentTimeMillis() / frameMs % frames.size()));
        }
    }
    /** Equipped slots keyed by category. */
    public record Equipped(String cape, String mask, String hat, String gloves, String shoulder, String companion) {
        /**
         * Returned for null UUIDs, a broken catalog and players with nothing known, so callers
         * need not null-check.
         */
        static final Equipped NONE = new Equipped(null, null, null, null, null, null);
        /**
         * Asks the function once per slot name in declaration order; a null answer leaves that
         * slot empty.
         */
        static Equipped of(Function<String, String> f) {
            return new Equipped(f.apply("cape"), f.apply("mask"), f.apply("hat"),
                    f.apply("gloves"), f.apply("shoulder"), f.apply("companion"));
        }
        public boolean empty() {
            return cape == null && mask == null && hat == null && gloves == null && shoulder == null && companion == null;
        }
        public static final String[] SLOTS = {"cape", "mask", "hat", "gloves", "shoulder", "companion"};
    }

    // ── catalog assets ──
    private static long frameMs = 140;
    /**
     * Raw catalog JSON by item id; entries that fail to build are removed so they are not retried.
     */
    private static final Map<String, JsonObject> CATALOG = new HashMap<>();
    /**
     * Built items by id, filled lazily by item().
     */
    private static final Map<String, Item> ITEMS = new HashMap<>();

    // ── equipped state ──
    private static final Map<UUID, Equipped> REMOTE = new ConcurrentHashMap<>();
    /**
     * UUIDs already included in a request, used by tick to spot newly seen players.
     */
    private static final Set<UUID> ASKED = ConcurrentHashMap.newKeySet();
    private static final HttpClient HTTP = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(6)).build();
    /**
     * loaded is set before the catalog is read, so a failed load is never retried; broken then
     * disables items, equipped lookups and syncing.
     */
    private static boolean loaded, broken;
    private static long lastFetch;
    /**
     * Volatile because the HTTP callback clears it on another thread; it keeps tick from starting
     * a second request while one is in flight.
     */
    private static volatile boolean fetching;

    private Cosmetics() {}

    /** Loads the bundled catalog — once. */
    private static void loadCatalog() {
        // Marked first so that even an exception below counts as the one and only attempt.
        loaded = true;
        try (InputStream in = Cosmetics.class.getResourceAsStream(
                "/assets/nexa/cosmetics/catalog.json")) {
            if (in == null) throw new IllegalStateException("catalog.json missing");
            JsonObject cat = JsonParser.parseString(
                    new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // A catalog-wide frame time, floored at 40 ms; items may override it in build.
            if (cat.has("frameMs")) frameMs = Math.max(40, cat.get("frameMs").getAsLong());
            for (JsonElement el : cat.getAsJsonArray("items")) {
                JsonObject obj = el.getAsJsonObject();
                CATALOG.put(obj.get("id").getAsString(), obj);
            }
            NexaClient.LOG.info("NEXA cosmetics: {} items", CATALOG.size());
        } catch (Throwable t) {
            // Any failure, including a missing file or malformed JSON, leaves the catalog unusable
            // rather than throwing into callers.
            broken = true;
            NexaClient.LOG.warn("NEXA cosmetics unavailable: {}", t.toString());
        }
    }

    /** Builds (once) a catalog item: textures + rig, from the catalog JSON. */
    public static Item item(String id) {
        // Order matters: the catalog must load before the broken flag means anything.
        if (id == null) return null;
        if (!loaded) loadCatalog();
        if (broken) return null;
        Item it = ITEMS.get(id);
        if (it != null) return it;
        JsonObject e = CATALOG.get(id);
        if (e == null) return null;
        try {
            it = build(e);
            ITEMS.put(id, it);
            return it;
        } catch (Throwable t) {
            NexaClient.LOG.warn("NEXA cosmetic {} not loaded: {}", id, t.toString());
            // One bad entry must not take the other items (or the catalog) down.
            CATALOG.remove(id);
            return null;
        }
    }

    private static Item build(JsonObject e) throws Exception {
        String id = e.get("id").getAsString();
        // The base texture id is derived from the item id, so ids must be unique across the
        // catalog.
        class_2960 tex = class_2960.method_60655("nexa", "cosmetics/" + id);
        String file = e.get("texture").getAsString();
        register(tex, file);
        List<class_2960> frames = new ArrayList<>();
        int n = e.has("frames") ? e.get("frames").getAsInt() : 0;
        // Frame 0 is the base texture; frame i loads the file with ".png" replaced by ".f<i>.png",
        // so "wing.png" with 3 frames gives wing.png, wing.f1.png and wing.f2.png.
        if (n > 1) {
            frames.add(tex);
            for (int i = 1; i < n; i++) {
                class_2960 fr = class_2960.method_60655("nexa", "cosmetics/" + id + "_f" + i);
                register(fr, file.replace(".png", ".f" + i + ".png"));
                frames.add(fr);
            }
        }
        List<Part> parts = new ArrayList<>();
        if (e.has("parts")) {
            // Parts are added under the names p0, p1, … so that after baking the same index finds
            // the same part again in the second loop.
            class_5609 mesh = new class_5609();
            class_5610 root = mesh.method_32111();
            JsonArray arr = e.getAsJsonArray("parts");
            List<JsonObject> defs = new ArrayList<>();
            for (int i = 0; i < arr.size(); i++) {
                JsonObject p = arr.get(i).getAsJsonObject();
                defs.add(p);
                class_5606 b = class_5606.method_32108();
                for (JsonElement bx : p.getAsJsonArray("boxes")) {
                    JsonObject box = bx.getAsJsonObject();
                    JsonArray uv = box.getAsJsonArray("uv"), from = box.getAsJsonArray("from"), size = box.getAsJsonArray("size");
                    float infl = box.has("inflate") ? box.get("inflate").getAsFloat() : 0f;
                    b.method_32101(uv.get(0).getAsInt(), uv.get(1).getAsInt()).method_32098(
                            from.get(0).getAsFloat(), from.get(1).getAsFloat(), from.get(2).getAsFloat(),
                            size.get(0).getAsFloat(), size.get(1).getAsFloat(), size.get(2).getAsFloat(),
                            new class_5605(infl));
                }
                float[] pv = vec(p, "pivot"), rt = vec(p, "rotation");
                // Catalog rotations are in degrees and are converted to radians here.
                root.method_32117("p" + i, b, class_5603.method_32091(pv[0], pv[1], pv[2],
                        (float) Math.toRadians(rt[0]), (float) Math.toRadians(rt[1]), (float) Math.toRadians(rt[2])));
            }
            // Every item's parts are baked against a 64×32 texture size, which is what the box uv
            // values must fit.
            class_630 model = class_5607.method_32110(mesh, 64, 32).method_32109();
            for (int i = 0; i < defs.size(); i++) {
                JsonObject p = defs.get(i);
                // The part's pose just after baking is copied into base fields so animation code
                // can start again from the rest pose each frame.
                class_630 mp = model.method_32086("p" + i);
                String anim = p.has("anim") && !p.get("anim").isJsonNull() ? p.get("anim").getAsString() : null;
                // Parts with no "bone" attach to "body"; an absent or JSON-null "anim" means no
                // animation.
                String bone = p.has("bone") ? p.get("bone").getAsString() : "body";
                parts.add(new Part(mp, bone, anim,
                        num(p, "phase", 0f), num(p, "amp", Float.NaN), num(p, "speed", Float.NaN),
                        num(p, "bobAmp", 0f), bool(p, "blink"), bool(p, "glow"),
                        mp.field_3657, mp.field_3656, mp.field_3655, mp.field_3654, mp.field_3675, mp.field_3674));
            }
        }
        Companion comp = null;
        if (e.has("companion") && e.get("companion").isJsonObject()) {
            JsonObject c = e.getAsJsonObject("companion");
            float[] off = vec(c, "offset");
            comp = new Companion(off[0], off[1], off[2],
                    num(c, "orbit", 2f), num(c, "bob", 1f),
                    c.has("trail") && !c.get("trail").isJsonNull() ? c.get("trail").getAsString() : null);
        }
        // The per-item frame time overrides the catalog one and gets the same 40 ms floor.
        long itemFrameMs = e.has("frameMs") ? Math.max(40, e.get("frameMs").getAsLong()) : frameMs;
        return new Item(id, e.get("category").getAsString(), tex, frames, itemFrameMs,
                bool(e, "emissive"), bool(e, "translucent"), parts, comp);
    }

    /**
     * Throws when the resource is absent, which makes item() drop the whole entry rather than show
     * a missing texture.
     */
    private static void register(class_2960 id, String file) throws Exception {
        try (InputStream is = Cosmetics.class.getResourceAsStream(
                "/assets/nexa/cosmetics/" + file)) {
            if (is == null) throw new IllegalStateException("texture missing: " + file);
            class_310.method_1551().method_1531().method_4616(id,
                    new class_1043(class_1011.method_4309(is)));
        }
    }

    /**
     * Missing keys and non-primitive values both fall back to the default.
     */
    private static float num(JsonObject o, String k, float def) {
        return o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsFloat() : def;
    }

    /**
     * Absent keys read as false.
     */
    private static boolean bool(JsonObject o, String k) { return o.has(k) && o.get(k).getAsBoolean(); }

    /**
     * Absent vectors read as zeros; a present array needs at least three elements.
     */
    private static float[] vec(JsonObject o, String k) {
        if (!o.has(k)) return new float[]{0, 0, 0};
        JsonArray a = o.getAsJsonArray(k);
        return new float[]{a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat()};
    }

    // ── equipped sync ──

    public static Equipped equipped(UUID uuid) {
        // Server data wins over the local config, including for the player's own UUID once the
        // server has answered.
        if (uuid == null || broken) return Equipped.NONE;
        Equipped e = REMOTE.get(uuid);
        if (e != null) return e;
        String self = NexaConfig.cosmeticsSelfUuid();
        // The config holds the UUID without dashes, so the player's UUID is stripped of dashes and
        // compared ignoring case.
        if (self != null && self.equalsIgnoreCase(uuid.toString().replace("-", ""))) {
            return Equipped.of(NexaConfig.cosmeticsSelf()::get);
        }
        return Equipped.NONE;
    }

    public static void tick(class_310 mc) {
        String url = NexaConfig.cosmeticsUrl();
        // Nothing is polled without a server URL, without mc.field_1687, during an active request
        // or when the catalog is broken.
        if (url == null || mc.field_1687 == null || fetching || broken) return;
        long now = System.currentTimeMillis();
        boolean dueNew = false;
        List<UUID> uuids = new ArrayList<>();
        for (class_1657 p : mc.field_1687.method_18456()) {
            // Players not asked yet go first, so they are within the 100 that one request takes.
            if (!ASKED.contains(p.method_5667())) { dueNew = true; uuids.add(0, p.method_5667()); }
            else uuids.add(p.method_5667());
        }
        // Polls at most every 5 s when an unseen player is present, otherwise every 60 s; with
        // lastFetch at 0, a new player at 3 s waits until 5 s, while an unchanged list refreshes
        // at 60 s.
        if (uuids.isEmpty() || (!dueNew && now - lastFetch < 60_000) || now - lastFetch < 5_000) return;
        // Stamped before sending, so failed requests are throttled the same way.
        lastFetch = now;
        fetching = true;
        StringBuilder list = new StringBuilder();
        // At most the first 100 UUIDs go into the query string, joined by commas without dashes.
        for (int i = 0; i < Math.min(100, uuids.size()); i++) {
            if (i > 0) list.append(',');
            list.append(uuids.get(i).toString().replace("-", ""));
        }
        // The rest wait for a later poll; their entries are kept until then.
        uuids.subList(Math.min(100, uuids.size()), uuids.size()).clear();
        // All requested players are marked as asked before any answer arrives, so a failed request
        // does not retrigger the 5 s path for them.
        ASKED.addAll(uuids);
        HttpRequest req;
        try {
            req = HttpRequest.newBuilder(
                    URI.create(url.replaceAll("/+$", "") + "/cosmetics/equipped?uuids=" + list))
                    .timeout(Duration.ofSeconds(8)).header("User-Agent", "NEXA-Client").GET().build();
        } catch (IllegalArgumentException e) {
            // Adres, z którego nie da się zbudować zapytania (np. ze spacją), jak nieudane zapytanie.
            fetching = false;
            return;
        }
        HTTP.sendAsync(req, HttpResponse.BodyHandlers.ofString()).whenComplete((r, err) -> {
            try {
                // err is checked first, so r is never read when the request failed; the finally
                // below still clears fetching.
                if (err != null || r.statusCode() != 200) return;
                JsonObject root = JsonParser.parseString(r.body()).getAsJsonObject();
                for (UUID u : uuids) {
                    JsonElement e = root.get(u.toString().replace("-", ""));
                    if (e != null && e.isJsonObject()) {
                        JsonObject o = e.getAsJsonObject();
                        // A player present in the response as an object gets all six slots read
                        // from it; any other answer clears that player's entry.
                        REMOTE.put(u, Equipped.of(k -> str(o, k)));
                    } else REMOTE.remove(u);
                }
            } catch (Throwable ignored) {
            } finally {
                fetching = false;
            }
        });
    }

    // ── custom capes (a player's own PNG cape) ──

    private static final Map<String, class_2960> CUSTOM_CAPES = new ConcurrentHashMap<>();
    /**
     * Start times of custom cape downloads by key, used to hold off repeat requests.
     */
    private static final Map<String, Long> CUSTOM_PENDING = new ConcurrentHashMap<>();
    /**
     * Downloads above 512 KiB are dropped before decoding.
     */
    private static final int CUSTOM_MAX_BYTES = 512 * 1024;

    /**
     * Cape texture for a player. Either a catalog cape id or
     * {@code custom:<sha>} — a player PNG downloaded from the cosmetics server,
     * cached per player and hash. Returns null when there is no cape or while a
     * custom cape is still downloading.
     */
    public static class_2960 capeTexture(UUID uuid, String cosmetic) {
        if (cosmetic == null || uuid == null) return null;
        if (!cosmetic.startsWith("custom:")) {
            Item it = item(cosmetic);
            return it == null || !"cape".equals(it.category()) ? null : it.textureNow();
        }
        // Only lowercase hex characters are kept, so the hash cannot inject anything into the key
        // or URL.
        String sha = cosmetic.substring("custom:".length()).replaceAll("[^0-9a-f]", "");
        String base = NexaConfig.cosmeticsUrl();
        if (sha.isEmpty() || base == null || base.isBlank()) return null;
        String uid = uuid.toString().replace("-", "");
        // Keying on player and hash means a changed hash triggers a new download while the old
        // entry stays cached.
        String key = uid + "_" + sha;
        class_2960 cached = CUSTOM_CAPES.get(key);
        if (cached != null) return cached;
        long now = System.currentTimeMillis();
        Long pending = CUSTOM_PENDING.get(key);
        // After 300 s without success, the next call requests the cape again; failed downloads
        // leave their pending mark, which paces retries.
        if (pending != null && now - pending < 300_000) return null; // wait for the fetch
        CUSTOM_PENDING.put(key, now);
        HttpRequest req = HttpRequest.newBuilder(
                URI.create(base.replaceAll("/+$", "") + "/cosmetics/custom-cape/" + uid + ".png?v=" + sha))
                .timeout(Duration.ofSeconds(10)).header("User-Agent", "NEXA-Client").GET().build();
        HTTP.sendAsync(req, HttpResponse.BodyHandlers.ofByteArray()).whenComplete((resp, err) -> {
            if (err != null || resp.statusCode() != 200 || resp.body().length > CUSTOM_MAX_BYTES) return;
            final byte[] bytes = resp.body();
            // Decoding and registration are handed to class_310's execute instead of running on
            // the HTTP callback thread.
            class_310.method_1551().execute(() -> {
                try {
                    class_1011 img = capeCanvas(class_1011.method_49277(bytes));
                    if (img == null) return; // not a valid cape canvas size
                    // When 64 capes are cached, every one is released through method_4615 and the
                    // cache starts empty.
                    if (CUSTOM_CAPES.size() >= 64) { // bound the cache
                        for (class_2960 old : CUSTOM_CAPES.values())
                            class_310.method_1551().method_1531().method_4615(old);
                        CUSTOM_CAPES.clear();
                    }
                    class_2960 id = class_2960.method_60655("nexa", "custom_cape/" + key);
                    class_310.method_1551().method_1531().method_4616(id, new class_1043(img));
                    CUSTOM_CAPES.put(key, id);
                    // Clearing the pending mark only on success keeps failures on the 300 s retry
                    // delay.
                    CUSTOM_PENDING.remove(key);
                } catch (Throwable t) {
                    NexaClient.LOG.warn("NEXA custom cape not loaded: {}", t.toString());
                }
            });
        });
        // The first call always returns null; the registered id is returned by later calls once
        // the download finishes.
        return null;
    }

    /**
     * Accepts only cape-shaped images: the 64×32·s canvas (up to 8×), the
     * legacy 22×17·s cape (up to 16×) or the 46×22·s cape (up to 8×); the last
     * two are copied onto a 64×32·s canvas. Returns null otherwise.
     */
    private static class_1011 capeCanvas(class_1011 img) {
        int w = img.method_4307(), h = img.method_4323();
        // A 128×64 image passes as is (scale 2); wider than 512 pixels is rejected.
        if (w % 64 == 0 && w == 2 * h && w / 64 <= 8) return img;            // modern
        int scale;
        // The ratio test w·17 = h·22 with width a multiple of 22 accepts 44×34 as scale 2, which
        // becomes a 128×64 canvas.
        if (w % 22 == 0 && w * 17 == h * 22 && w / 22 <= 16) scale = w / 22; // legacy cape
        else if (w % 46 == 0 && w * 11 == h * 23 && w / 46 <= 8) scale = w / 46; // 46×22 cape
        else { img.close(); return null; }
        // Pixels are copied to the same coordinates, so the smaller cape sits in the top-left of
        // the larger canvas.
        class_1011 out = new class_1011(64 * scale, 32 * scale, true);
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++) out.method_61941(x, y, img.method_61940(x, y));
        // The source is closed after copying; on the modern path it is returned instead, so the
        // caller owns it.
        img.close();
        return out;
    }

    /**
     * Missing keys and JSON null both give null, which reads as an empty slot.
     */
    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }
}
