/*
 * Rewrites the value of one client option each time it goes through lightmapValue. The value is
 * mixed toward BOOST by a blend factor that eases between 0 and 1 over elapsed time.
 */
package pl.midanix.client.features;

import net.minecraft.class_310;
import net.minecraft.class_7172;

import pl.midanix.client.hud.HudConfig;

/**
 * Rozjaśnienie: przy włączonym fullbright wartość opcji jasności jest płynnie
 * przesuwana w stronę {@link #BOOST}, a po wyłączeniu wraca do ustawienia gracza.
 */
public final class Fullbright {
    private Fullbright() {}

    /** Docelowa wartość jasności przy pełnym rozjaśnieniu. */
    public static final double BOOST = 15d;

    private static float blend;
    private static long last;

    public static Object lightmapValue(class_7172<?> option, Object value) {
        // Only the option returned by method_42473, and only when its value is a Double, is
        // changed; everything else passes through untouched.
        if (option != class_310.method_1551().field_1690.method_42473()
                || !(value instanceof Double lightValue)) {
            return value;
        }

        // Czas od poprzedniego wywołania, ograniczony do 0,1 s.
        long now = System.nanoTime();
        // On the first call last is still 0, so 0.016 seconds is assumed.
        float dt = last == 0 ? 0.016F : Math.min(0.1F, (now - last) / 1_000_000_000F);
        last = now;

        float target = HudConfig.Features.fullbright ? 1f : 0f;
        // Each call closes a fraction 1 - e^(-10 dt) of the gap; at dt 0.016 that is about 15
        // percent, so blend goes from 0 to 0.15.
        blend += (target - blend) * (1f - (float) Math.exp(-dt * 10f));
        if (Math.abs(target - blend) < 0.002f) blend = target;

        // At blend 0 the original object is returned unchanged; at blend 0.5 a value of 1.0
        // becomes 1.0 + 14 × 0.5 = 8.0.
        return blend <= 0f ? value : lightValue + (BOOST - lightValue) * blend;
    }
}
