/*
 * Shares the player's NEXA presence with the cosmetics server and learns which players in the
 * world use NEXA too. While badges are on and a world is loaded, tick() sends one POST /presence at
 * a time, paced like Cosmetics.tick: soon when an unseen player appears, otherwise once a minute.
 * Each answer replaces the known users; with badges off nothing is sent and nothing is known.
 */
package pl.midanix.client.presence;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1657;
import net.minecraft.class_310;

import pl.midanix.client.ClientSettings;
import pl.midanix.client.NexaConfig;

/** Obecność graczy NEXA: kto w świecie używa klienta (i czy ma NEXA+). */
public final class NexaPresence {
    private static final HttpClient HTTP = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(6)).build();
    /** Znani użytkownicy NEXA: UUID → flaga plus; podmieniane w całości po każdej odpowiedzi. */
    private static volatile Map<UUID, Boolean> users = Map.of();
    /** UUID-y już wysłane; nowy gracz przyspiesza następne zapytanie. */
    private static final Set<UUID> ASKED = ConcurrentHashMap.newKeySet();
    private static long lastSent;
    private static volatile boolean sending;

    private NexaPresence() {}

    /** Użytkownicy NEXA znani teraz (UUID → plus). */
    public static Map<UUID, Boolean> users() {
        return users;
    }

    public static void tick(class_310 mc) {
        if (!ClientSettings.badges()) {
            // Wyłączone odznaki: nic nie wysyłamy i nic nie wiemy.
            users = Map.of();
            ASKED.clear();
            return;
        }
        String url = NexaConfig.cosmeticsUrl();
        if (url == null || url.isBlank() || mc.field_1687 == null || mc.field_1724 == null || sending) return;
        long now = System.currentTimeMillis();
        boolean dueNew = false;
        Set<UUID> uuids = new LinkedHashSet<>();
        for (class_1657 p : mc.field_1687.method_18456()) {
            uuids.add(p.method_5667());
            if (!ASKED.contains(p.method_5667())) dueNew = true;
        }
        // Same pacing as Cosmetics.tick: 5 s with an unseen player, 60 s otherwise.
        if ((!dueNew && now - lastSent < 60_000) || now - lastSent < 5_000) return;
        lastSent = now;
        sending = true;
        ASKED.addAll(uuids);
        UUID self = mc.field_1724.method_5667();
        uuids.add(self);
        JsonObject body = new JsonObject();
        body.addProperty("uuid", plain(self));
        body.addProperty("plus", NexaConfig.nexaPlus());
        JsonArray list = new JsonArray();
        for (UUID u : uuids) list.add(plain(u));
        body.add("uuids", list);
        HttpRequest req;
        try {
            req = HttpRequest.newBuilder(URI.create(url.replaceAll("/+$", "") + "/presence"))
                    .timeout(Duration.ofSeconds(8)).header("User-Agent", "NEXA-Client")
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(body.toString())).build();
        } catch (IllegalArgumentException e) {
            // Adres, z którego nie da się zbudować zapytania (np. bez http://), jak nieudane zapytanie.
            sending = false;
            return;
        }
        HTTP.sendAsync(req, HttpResponse.BodyHandlers.ofString()).whenComplete((r, err) -> {
            try {
                if (err != null || r.statusCode() != 200) return;
                JsonObject root = JsonParser.parseString(r.body()).getAsJsonObject();
                Map<UUID, Boolean> known = new HashMap<>();
                for (UUID u : uuids) {
                    JsonElement e = root.get(plain(u));
                    if (e != null && e.isJsonObject()) {
                        JsonObject o = e.getAsJsonObject();
                        known.put(u, o.has("plus") && o.get("plus").isJsonPrimitive() && o.get("plus").getAsBoolean());
                    }
                }
                // Odpowiedź spóźniona po wyłączeniu odznak niczego już nie ustawia.
                if (ClientSettings.badges()) users = Map.copyOf(known);
            } catch (Throwable ignored) {
            } finally {
                sending = false;
            }
        });
    }

    private static String plain(UUID u) {
        return u.toString().replace("-", "");
    }
}
