/*
 * Hooks the head of class_312.method_1598 and passes only the vertical scroll offset to
 * Zoom.onScroll. A true result cancels the rest of the method.
 */
package pl.midanix.client.mixin;

import net.minecraft.class_312;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pl.midanix.client.features.Zoom;

/**
 * Lets the zoom feature consume mouse-wheel scrolling; when it does, the
 * vanilla scroll handling (hotbar slot selection) is skipped.
 */
@Mixin(class_312.class)
public abstract class MouseHandlerScrollMixin {

    @Inject(method = "method_1598", at = @At("HEAD"), cancellable = true)
    private void nexa$zoomScroll(long windowHandle, double xOffset, double yOffset,
            CallbackInfo ci) {
        // The window handle and xOffset are ignored, and only a true return suppresses the
        // original handling.
        if (Zoom.onScroll(yOffset)) {
            ci.cancel();
        }
    }
}
