/*
 * Rewrites the red, green and blue float arguments, at indices 3 to 5, of the method_62295 call
 * made from method_3956, using HudConfig.Features.hitboxColor.
 */
package pl.midanix.client.mixin;

import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

import pl.midanix.client.hud.HudConfig;

/** Custom entity hitbox colour. The colour is substituted only on boxes drawn
 * in plain white (r=g=b=1); boxes in other colours keep theirs. */
@Mixin(class_898.class)
public abstract class HitboxColorMixin
{
    @ModifyArgs(
        method = "method_3956",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_9974;method_62295(Lnet/minecraft/class_4587;Lnet/minecraft/class_4588;Lnet/minecraft/class_238;FFFF)V"
        ),
        require = 0
    )
    private static void nexa$hitboxColor(Args args)
    {
        // The top byte of the configured colour is ignored; only its RGB counts.
        int col = HudConfig.Features.hitboxColor & 0xFFFFFF;
        if(col == 0xFFFFFF)
            return;  // stock white (usual case): leave vanilla's args untouched.
        float r = args.get(3), g = args.get(4), b = args.get(5);
        // Any channel that is not 1 marks a coloured box, which is left alone; index 6 is never
        // changed.
        if(r != 1.0F || g != 1.0F || b != 1.0F)
            return;
        // Each byte is scaled to 0..1: 0xFF8000 gives 1.0, about 0.502, and 0.0.
        args.set(3, (col >> 16 & 255) / 255.0F);
        args.set(4, (col >> 8 & 255) / 255.0F);
        args.set(5, (col & 255) / 255.0F);
    }
}
