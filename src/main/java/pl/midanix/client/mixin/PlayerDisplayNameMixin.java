/*
 * After class_1657.method_5476 returns, the name is replaced by NexaBadges.decorate applied to the
 * entity's UUID and the original name. This happens only when the instance is a class_742; any
 * other class_1657 keeps the original value.
 */
package pl.midanix.client.mixin;

import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import pl.midanix.client.presence.NexaBadges;

/**
 * Decorates a client player's display name with its NEXA badge.
 */
@Mixin(class_1657.class)
public abstract class PlayerDisplayNameMixin {

    @Inject(method = "method_5476", at = @At("RETURN"), cancellable = true)
    private void nexa$badge(CallbackInfoReturnable<class_2561> cir) {
        if (((Object) this) instanceof class_742 player) {
            cir.setReturnValue(NexaBadges.decorate(player.method_5667(), cir.getReturnValue()));
        }
    }
}
