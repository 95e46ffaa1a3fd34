/*
 * Multiplies the value returned by method_3196 of class_757 by Zoom.fovFactor() whenever the
 * changingFov argument is true.
 */
package pl.midanix.client.mixin;

import net.minecraft.class_4184;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import pl.midanix.client.features.Zoom;

/**
 * Zoom: scales the world FOV by {@link Zoom#fovFactor()}; the hand FOV is not affected.
 */
@Mixin(class_757.class)
public abstract class GameRendererFovMixin
{
    /**
     * Runs at RETURN, so it scales whatever value the method computed: 70 with a factor of 0.25
     * becomes 17.5.
     */
    @Inject(
        method = "method_3196",
        at = @At("RETURN"),
        cancellable = true
    )
    private void nexa$zoom(class_4184 camera, float tickDelta, boolean changingFov, CallbackInfoReturnable<Float> cir)
    {
        // only the world FOV is scaled
        if(!changingFov)
            return;
        float factor = Zoom.fovFactor();
        // A factor of exactly 1 leaves the return value untouched.
        if(factor != 1.0F)
            cir.setReturnValue(cir.getReturnValue() * factor);
    }
}
