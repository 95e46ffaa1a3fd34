/*
 * Cancels the onDraw hook of the targeted class on class_442 screens when
 * NexaClient.styleWidgets() is on. @Pseudo lets the mixin load when that class is not present.
 */
package pl.midanix.client.mixin;

import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_442;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pl.midanix.client.NexaClient;

/**
 * Hides In-Game Account Switcher's title-screen text while styled widgets are on.
 */
@Pseudo
@Mixin(targets = "ru/vidtu/ias/IASMinecraft", remap = false)
public abstract class IasTextMixin
{
    /**
     * remap = false because the target class and method names are not remapped; the descriptor
     * uses the class_ names directly.
     */
    @Inject(
        method = "onDraw(Lnet/minecraft/class_437;Lnet/minecraft/class_327;Lnet/minecraft/class_332;)V",
        at = @At("HEAD"),
        cancellable = true,
        require = 0,
        remap = false
    )
    private static void nexa$hideTitleText(class_437 screen, class_327 font, class_332 graphics, CallbackInfo ci)
    {
        // Only class_442 screens are affected; on any other screen onDraw runs normally.
        if(NexaClient.styleWidgets() && screen instanceof class_442)
            ci.cancel();
    }
}
