/*
 * Puts the NEXA badge glyph before the names of players that NexaPresence knows as NEXA users:
 * \ue100, or \ue101 for NEXA+, in the nexa-client:badge font, then a space and the name. Anything
 * else, and everything while badges are off, keeps its name unchanged.
 */
package pl.midanix.client.presence;

import java.util.UUID;

import net.minecraft.class_2561;

import pl.midanix.client.ClientSettings;
import pl.midanix.client.compat.Compat;

/** Odznaka NEXA przed nazwą gracza (lista graczy, nad głową). */
public final class NexaBadges {
    private NexaBadges() {}

    /** Nazwa z odznaką dla użytkowników NEXA; w pozostałych przypadkach ta sama nazwa. */
    public static class_2561 decorate(UUID uuid, class_2561 name) {
        if (uuid == null || !ClientSettings.badges()) return name;
        Boolean plus = NexaPresence.users().get(uuid);
        if (plus == null) return name;
        return class_2561.method_43470(plus ? "\ue101" : "\ue100").method_10862(Compat.badgeStyle())
                .method_10852(class_2561.method_43470(" ")).method_10852(name);
    }
}
