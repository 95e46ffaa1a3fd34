/*
 * Adjusts the fog value returned by method_3211 of class_758 while NoFog is active. It leaves
 * field_53065 and all non-cleared cases untouched. For a cleared environment, it either pushes the
 * fog far beyond the render distance or keeps a thin band at its edge.
 */
package pl.midanix.client.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.class_4184;
import net.minecraft.class_5636;
import net.minecraft.class_6854;
import net.minecraft.class_758;
import net.minecraft.class_9958;

import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import pl.midanix.client.features.NoFog;

/** Replaces vanilla fog with a pushed-back or thin fog for the environments
 *  that {@link NoFog} clears. */
@Mixin(class_758.class)
public abstract class FogRendererMixin
{
    @ModifyReturnValue(
        method = "method_3211",
        at = @At("RETURN"),
        require = 0
    )
    private static class_9958 nexa$noFog(class_9958 fog, class_4184 camera, class_758.class_4596 type,
                                         Vector4f clearColor, float renderDistance, boolean thickFog, float tickDelta)
    {
        if(fog == class_9958.field_53065 || !NoFog.active())
            return fog;
        class_5636 submersion = camera.method_19334();
        boolean nether = NoFog.inNether();
        boolean vanilla = type == class_758.class_4596.field_20945;
        // Vanilla-type fog on dry land outside the Nether is left as it is; being submerged, being
        // in the Nether, or a non-vanilla type continues below.
        if(!NoFog.submerged(submersion) && !nether && vanilla)
            return fog;

        if(!NoFog.clearEnvironment(submersion))
            return fog;
        // clearDistance puts the fog from 4x to 8x the render distance, so 128 gives 512 to 1024,
        // and all other fog fields are kept.
        if(NoFog.clearDistance())
            return new class_9958(renderDistance * 4.0F, renderDistance * 8.0F, fog.comp_3011(), fog.comp_3012(),
                    fog.comp_3013(), fog.comp_3014(), fog.comp_3015());

        // Otherwise the band starts at the render distance minus a tenth of it, with that margin
        // clamped to 4..64, so 256 gives a start of 230.4. The vanilla type starts at 0, and the
        // shape becomes field_36351.
        float start = vanilla ? 0.0F : renderDistance - Math.max(4.0F, Math.min(64.0F, renderDistance / 10.0F));
        return new class_9958(start, renderDistance, class_6854.field_36351, fog.comp_3012(), fog.comp_3013(),
                fog.comp_3014(), fog.comp_3015());
    }
}
