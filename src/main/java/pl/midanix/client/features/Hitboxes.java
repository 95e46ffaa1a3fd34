/*
 * Keeps HudConfig.Features.hitboxes and the game state read through Compat.hitboxes in step on
 * each tick. seen holds the last synced state. When the game value departs from seen, the config
 * is updated to match; otherwise the config value is pushed into the game. Any throwable turns the
 * feature off for the rest of the session.
 */
package pl.midanix.client.features;

import net.minecraft.class_310;

import pl.midanix.client.NexaClient;
import pl.midanix.client.compat.Compat;
import pl.midanix.client.hud.HudConfig;

/**
 * Hitboxy postaci: synchronizuje ustawienie z konfiguracji ze stanem gry.
 */
public final class Hitboxes {
    private Hitboxes() {}

    /**
     * seen is null until the first successful tick, so that first tick always applies the config
     * to the game.
     */
    private static Boolean seen;
    private static boolean broken;

    public static void tick(class_310 client) {
        if (broken) return;
        try {
            HudConfig.poll();
            boolean now = Compat.hitboxes(client);
            boolean cfg = HudConfig.Features.hitboxes;
            if (seen != null && now != seen) {
                // Stan zmieniono w grze, więc konfiguracja podąża za nim.
                seen = now;
                if (cfg != now) {
                    HudConfig.Features.hitboxes = now;
                    HudConfig.save();
                }
                return;
            }
            if (now != cfg) Compat.setHitboxes(client, cfg);
            seen = cfg;
        } catch (Throwable e) {
            broken = true;
            NexaClient.LOG.warn("Hitboxy postaci: nieobsługiwane na tej wersji ({})", e.toString());
        }
    }

    public static void set(boolean value) {
        HudConfig.Features.hitboxes = value;
        HudConfig.save();
    }
}
