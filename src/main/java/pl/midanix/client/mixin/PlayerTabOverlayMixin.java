/*
 * After class_355.method_1918 returns an entry's name, the name is passed with the entry's profile
 * ID to NexaBadges.decorate. The ID comes from method_2966 through Compat.profileId. The result
 * replaces the return value for every entry.
 */
package pl.midanix.client.mixin;

import net.minecraft.class_2561;
import net.minecraft.class_355;
import net.minecraft.class_640;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import pl.midanix.client.compat.Compat;
import pl.midanix.client.presence.NexaBadges;

/**
 * Decorates the names shown in the tab list with the NEXA badge of the
 * entry's profile.
 */
@Mixin(class_355.class)
public abstract class PlayerTabOverlayMixin {

    @Inject(method = "method_1918", at = @At("RETURN"), cancellable = true)
    private void nexa$badge(class_640 entry, CallbackInfoReturnable<class_2561> cir) {
        cir.setReturnValue(NexaBadges.decorate(Compat.profileId(entry.method_2966()), cir.getReturnValue()));
    }
}
