/*
 * Intercepts each method_25294 call in method_25394 of class_408. When GpuGlass and chat liquid
 * glass are both enabled, it draws a shape over the same rectangle instead; otherwise it falls
 * back to the original call with the original colour.
 */
package pl.midanix.client.mixin;

import net.minecraft.class_332;
import net.minecraft.class_408;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import pl.midanix.client.NexaConfig;
import pl.midanix.client.compat.GpuGlass;

/** Renders the chat input box as a rounded translucent field. */
@Mixin(class_408.class)
public abstract class ChatScreenGlassMixin
{
    @Redirect(
        method = "method_25394",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_332;method_25294(IIIII)V"
        ),
        require = 0
    )
    private void nexa$inputBar(class_332 g, int x1, int y1, int x2, int y2, int color)
    {
        // The radius is half the height, so the ends are fully round. If shape returns false,
        // vanilla's fill is drawn. This applies to every such call in the method, not just one.
        if(GpuGlass.active() && NexaConfig.chatLiquidGlass() &&
                GpuGlass.shape(g, x1, y1, x2 - x1, y2 - y1, (y2 - y1) / 2.0F, 0.0F, 0x8C0B0E16, 0x47FFFFFF, 0.6F, 0.15F, 0.2F, 1.0F))
            return;
        g.method_25294(x1, y1, x2, y2, color);
    }
}
