/*
 * Narrows the field of view while a key is held. tick samples the key, resets level on each new
 * press and forces option field_1914 on for the duration, then restores the previous value on
 * release. fovFactor eases the multiplier toward 1 / level each time it is called, and onScroll
 * changes level. All three share held, so fovFactor and onScroll react to whatever tick last saw.
 */
package pl.midanix.client.features;

import net.minecraft.class_310;

import pl.midanix.client.NexaKeys;
import pl.midanix.client.hud.HudConfig;

/** Zoom: przytrzymanie klawisza płynnie zawęża pole widzenia. */
public final class Zoom {
    private Zoom() {}

    /** Bieżący mnożnik FOV. */
    private static float factor = 1f;
    /** Bieżące przybliżenie. */
    private static float level = -1f;
    private static long last;
    private static boolean held;
    private static boolean smoothSet;
    private static boolean smoothBefore;

    /**
     * Śledzi klawisz zoomu i na czas przybliżenia włącza płynną kamerę.
     */
    public static void tick(class_310 client) {
        // Zoom counts as held only when the feature is on, field_1755 is null, field_1724 is
        // present and the key is down.
        boolean now = HudConfig.Features.zoom && client.field_1755 == null
                && client.field_1724 != null && NexaKeys.zoom().method_1434();
        if (now && !held) level = HudConfig.Features.zoomLevel; // każde wciśnięcie zaczyna od ustawionego przybliżenia
        held = now;

        boolean wantSmooth = held && HudConfig.Features.zoomSmooth;
        // smoothSet makes sure the player's own value is captured once per zoom, so later ticks do
        // not overwrite smoothBefore with the forced true.
        if (wantSmooth && !smoothSet) {
            smoothBefore = client.field_1690.field_1914;
            client.field_1690.field_1914 = true;
            smoothSet = true;
        } else if (!wantSmooth && smoothSet) {
            // Przywrócenie ustawienia sprzed zoomu.
            client.field_1690.field_1914 = smoothBefore;
            smoothSet = false;
        }
    }

    /**
     * Mnożnik FOV, płynnie zbliżany do celu. 1 oznacza brak przybliżenia.
     */
    public static float fovFactor() {
        long now = System.nanoTime();
        float dt = last == 0 ? 0.016F : Math.min(0.1F, (now - last) / 1_000_000_000F);
        last = now;
        // Math.max guards the division: level 4 gives 0.25, and any level under 1.01 is treated as
        // 1.01.
        float target = held ? 1f / Math.max(1.01f, level) : 1f;
        // Rate 14 closes about 20 percent of the gap per 0.016-second call.
        factor += (target - factor) * (1f - (float) Math.exp(-dt * 14f));
        if (Math.abs(target - factor) < 0.0005f) factor = target;
        return factor;
    }

    /** Zmiana przybliżenia kółkiem myszy; zwraca true, gdy przewinięcie zostało zużyte. */
    public static boolean onScroll(double delta) {
        if (!held || !HudConfig.Features.zoomScroll || delta == 0) return false;
        // Each scroll step multiplies or divides level by 1.18, clamped to 1.5–30; from level 4,
        // one step up gives 4.72.
        level = Math.max(1.5f, Math.min(30f, level * (delta > 0 ? 1.18f : 1f / 1.18f)));
        return true;
    }
}
