/*
 * Appends HudRenderer.renderHud, using the same graphics object, to the end of method_1753 of
 * class_329, and contains its failures so the frame continues.
 */
package pl.midanix.client.mixin;

import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pl.midanix.client.NexaClient;
import pl.midanix.client.hud.HudRenderer;

/** Hooks NexaClient's HUD into the end of the vanilla in-game HUD pass. */
@Mixin(class_329.class)
public abstract class GuiMixin
{
    /**
     * At TAIL, the HUD draws after all vanilla drawing in this method.
     */
    @Inject(
        method = "method_1753",
        at = @At("TAIL")
    )
    private void nexa$hud(class_332 graphics, class_9779 tickCounter, CallbackInfo ci)
    {
        try
        {
            // Only RuntimeException is caught and logged by its toString, without a stack trace;
            // Errors still propagate.
            HudRenderer.renderHud(graphics);
        }
        catch(RuntimeException e)
        {
            // never let a HUD module take the game down with it
            NexaClient.LOG.warn("HUD NEXA: {}", e.toString());
        }
    }
}
