/*
 * Replaces container GUI textures with recoloured copies while a background is being drawn: swap
 * passes every other request through untouched, and for a matching id it builds a copy once,
 * caches it and returns the generated id. The cache and the stored pack hash are static and
 * shared, and every swap checks the hash first, so all generated textures are released and rebuilt
 * lazily after the pack setting changes. Callers have to set drawingBackground before drawing and
 * clear it afterwards, since swap does nothing while it is false.
 */
package pl.midanix.client.compat;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import pl.midanix.client.NexaClient;

/**
 * Szklany wygląd okien kontenerów: przy rysowaniu tła tekstury z
 * textures/gui/container/ są podmieniane na kopie, w których wybrane kryjące
 * kolory stają się przezroczyste lub półprzezroczyste. Kopie są cache'owane
 * do zmiany paczek zasobów.
 */
public final class ContainerGlass {

    /** czy trwa rysowanie tła ekranu. */
    public static boolean drawingBackground;

    private static final Map<class_2960, class_2960> CACHE = new HashMap<>();
    private static int packsHash;
    private static int counter;
    private ContainerGlass() {}

    public static class_2960 swap(class_2960 texture) {
        if (!drawingBackground
                || !GpuGlass.active()
                || !texture.method_12832().startsWith("textures/gui/container/")) {
            return texture;
        }
        var client = class_310.method_1551();
        var packs = client.field_1690.field_1887;
        // A null pack setting hashes to 0, the same as the initial packsHash, so on its own it
        // never triggers a flush.
        int hash = packs == null ? 0 : packs.hashCode();
        if (hash != packsHash) {
            // Po zmianie paczek zasobów zwalniamy wygenerowane tekstury.
            for (Map.Entry<class_2960, class_2960> e : CACHE.entrySet())
                if (e.getValue() != e.getKey()) client.method_1531().method_4615(e.getValue());
            CACHE.clear();
            packsHash = hash;
        }
        class_2960 cached = CACHE.get(texture);
        if (cached == null) {
            // A failed build stores the original id as the value, so the failure is not retried
            // until the pack hash changes.
            cached = build(client, texture);
            CACHE.put(texture, cached);
        }
        return cached;
    }

    private static class_2960 build(class_310 client, class_2960 id) {
        try {
            var res = client.method_1478().method_14486(id);
            if (res.isEmpty()) return id;
            class_1011 img;
            try (InputStream in = res.get().method_14482()) {
                img = class_1011.method_4309(in);
            }
            for (int y = 0; y < img.method_4323(); y++) {
                for (int x = 0; x < img.method_4307(); x++) {
                    int c = img.method_61940(x, y);
                    if ((c >>> 24) != 0xFF) continue; // tylko w pełni kryjące piksele
                    // Matching uses only the low 24 bits, so an opaque 0xFF8B8B8B becomes
                    // 0x38000000, while an opaque 0xFF123456 falls to default and stays as it was.
                    int mapped = switch (c & 0xFFFFFF) {
                        case 0x000000, 0xC6C6C6 -> 0x00000000;           // przezroczyste
                        case 0x373737, 0xFFFFFF -> 0x24FFFFFF;           // półprzezroczysta biel
                        case 0x555555 -> 0x00000000;                     // przezroczyste
                        case 0x8B8B8B -> 0x38000000;                     // półprzezroczysta czerń
                        default -> c;
                    };
                    if (mapped != c) img.method_61941(x, y, mapped);
                }
            }
            // counter is never reset, so ids stay unique across flushes, e.g. container_0 and
            // container_1 are followed by container_2 after a pack change.
            class_2960 out = class_2960.method_60655("nexa", "glass/container_" + (counter++));
            client.method_1531().method_4616(out, new class_1043(img));
            return out;
        } catch (Throwable e) {
            NexaClient.LOG.warn("NEXA container glass: {} kept as is ({})", id, e.toString());
            return id;
        }
    }
}
