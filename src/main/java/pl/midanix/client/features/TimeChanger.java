/*
 * Pins the client world's time of day to one of three modes stored in HudConfig. While the feature
 * is on, tick writes the value from ticksFor into the world every tick. next cycles through the
 * modes in MODES order, and label gives each mode's display text.
 */
package pl.midanix.client.features;

import net.minecraft.class_310;

import pl.midanix.client.hud.HudConfig;

/** Ustawianie stałej pory dnia po stronie klienta. */
public final class TimeChanger {
    private TimeChanger() {}

    /** Dostępne tryby, w kolejności przełączania. */
    public static final String[] MODES = {"day", "sunset", "night"};

    /** Czas gry w tickach dla danego trybu. */
    public static long ticksFor(String mode) {
        // Any string other than night or sunset, including day, maps to 6000.
        return switch (mode) {
            case "night" -> 18000L;
            case "sunset" -> 12500L;
            default -> 6000L;
        };
    }

    /** Etykieta trybu wyświetlana w menu. */
    public static String label(String mode) {
        return switch (mode) {
            case "night" -> "Noc";
            case "sunset" -> "Zachód";
            default -> "Dzień";
        };
    }

    /**
     * Co tick nadpisuje czas klienckiego świata, gdy funkcja jest włączona.
     */
    public static void tick(class_310 client) {
        if (!HudConfig.Features.timeChanger) return;
        var world = client.field_1687;
        if (world == null) return;
        // The time is rewritten on every tick, so any other change to it lasts at most until the
        // next tick.
        world.method_28104().method_165(ticksFor(HudConfig.Features.timeMode));
    }

    /** Następny tryb po podanym. */
    public static String next(String mode) {
        for (int i = 0; i < MODES.length; i++)
            if (MODES[i].equals(mode)) return MODES[(i + 1) % MODES.length];
        return MODES[0];
    }
}
