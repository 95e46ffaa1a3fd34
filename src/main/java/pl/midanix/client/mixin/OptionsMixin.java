/*
 * Before class_315.method_1636 runs, appends the two NexaKeys bindings to field_1839 when they are
 * missing. The array is replaced by a grown copy each time, because arrays can't be resized.
 */
package pl.midanix.client.mixin;

import java.util.Arrays;

import net.minecraft.class_304;
import net.minecraft.class_315;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pl.midanix.client.NexaKeys;

/**
 * Ensures the Nexa key bindings exist in the options' key list before the
 * options are loaded, so they are persisted in options.txt and show in the
 * Controls screen.
 */
@Mixin(class_315.class)
public abstract class OptionsMixin {

    @Shadow @Final @Mutable
    public class_304[] field_1839;

    @Inject(method = "method_1636()V", at = @At("HEAD"))
    private void nexa$registerKeys(CallbackInfo ci) {
        for (class_304 key : new class_304[] { NexaKeys.openMenu(), NexaKeys.zoom() }) {
            // contains compares with equals, so a binding already in the array is never added
            // twice, even if method_1636 runs more than once.
            if (!Arrays.asList(field_1839).contains(key)) {
                // Each missing key grows the array by one. For example, with n entries and both
                // keys missing, openMenu lands at index n, zoom at n+1, and the final length is
                // n+2.
                class_304[] grown = Arrays.copyOf(field_1839, field_1839.length + 1);
                grown[field_1839.length] = key;
                field_1839 = grown;
            }
        }
    }
}
