/*
 * Answers fog questions for rendering code. active tells whether fog removal is on at all, and it
 * yields to the two player effects. clearEnvironment chooses which per-environment HudConfig flag
 * governs the camera's current environment, and the choice depends on the dimension. clearDistance
 * and submerged are simple helpers built on the same flags and environments.
 */
package pl.midanix.client.features;

import net.minecraft.class_1294;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_310;
import net.minecraft.class_5636;

import pl.midanix.client.hud.HudConfig;

/**
 * Usuwanie mgły, osobno dla terenu, Netheru, wody, lawy i sypkiego śniegu.
 */
public final class NoFog {
    private NoFog() {}

    public static final float FAR_START = 4F;
    public static final float FAR_END = 8F;

    /**
     * Nieaktywne przy ślepocie lub ciemności, żeby te efekty działały.
     */
    public static boolean active() {
        if (!HudConfig.Features.noFog) return false;
        // A null camera entity, or one that is not a class_1309, counts as having no effects, so
        // with noFog on the result is true.
        class_1309 player = class_310.method_1551().method_1560() instanceof class_1309 p ? p : null;
        return player == null || !(player.method_6059(class_1294.field_5919) || player.method_6059(class_1294.field_38092));
    }

    /** Czy bieżący świat to Nether. */
    public static boolean inNether() {
        class_310 client = class_310.method_1551();
        // Returns false while no world is loaded.
        return client.field_1687 != null && client.field_1687.method_27983() == class_1937.field_25180;
    }

    /**
     * Czy mgła dla danego otoczenia kamery ma zostać usunięta.
     */
    public static boolean clearEnvironment(class_5636 environment) {
        return switch (environment) {
            case field_27886 -> HudConfig.Features.noFogWater;
            case field_27885 -> HudConfig.Features.noFogLava;
            case field_27887 -> HudConfig.Features.noFogSnow;
            // Every environment outside the three cases above uses the Nether flag in the Nether
            // and the terrain flag everywhere else.
            default -> inNether() ? HudConfig.Features.noFogNether : HudConfig.Features.noFogTerrain;
        };
    }

    /** Czy usuwać mgłę odległości terenu. */
    public static boolean clearDistance() {
        // Reads the same flag as the non-Nether fallback in clearEnvironment, so the two always
        // switch together.
        return HudConfig.Features.noFogTerrain;
    }

    /**
     * Czy kamera jest w wodzie, lawie lub sypkim śniegu.
     */
    public static boolean submerged(class_5636 environment) {
        // Covers exactly the three environments that clearEnvironment maps to their own flags.
        return environment == class_5636.field_27886 || environment == class_5636.field_27885
                || environment == class_5636.field_27887;
    }
}
