/*
 * Extends class_1007 in two places. The constructor tail registers a CosmeticsLayer through
 * LivingEntityRendererAccessor. The tail of method_62604 writes the player's UUID and a
 * GUI-preview flag into the class_10055 state and rebuilds its skin-texture record with the
 * equipped cosmetic cape. Cosmetics.tick runs on every such extraction, before the cape lookup.
 */
package pl.midanix.client.mixin;

import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5617;
import net.minecraft.class_742;
import net.minecraft.class_8685;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pl.midanix.client.compat.Cosmetics;
import pl.midanix.client.compat.CosmeticsLayer;
import pl.midanix.client.compat.NexaPlayerState;

/**
 * 3D cosmetic wearables on every player. Adds the {@link CosmeticsLayer} to the
 * player renderer and, whenever a render state is extracted, records the
 * player's UUID and GUI-preview flag on it and swaps in the equipped cosmetic
 * cape. Marked {@code require = 0} so a missing target degrades to "no
 * cosmetics" instead of breaking the client.
 */
@Mixin(class_1007.class)
public abstract class PlayerRendererCosmeticsMixin {

    /** Vanilla's elytra texture – used when a custom cape is set and no elytra texture is. */
    private static final class_2960 NEXA$ELYTRA =
            class_2960.method_60656("textures/entity/equipment/wings/elytra.png");

    /** Adds the cosmetics layer to every player renderer. */
    @Inject(method = "<init>", at = @At("TAIL"), require = 0)
    private void nexa$addCosmeticsLayer(class_5617.class_5618 context, boolean slim, CallbackInfo ci) {
        ((LivingEntityRendererAccessor) (Object) this).nexa$addLayer(
                new CosmeticsLayer((class_1007) (Object) this));
    }

    @Inject(method = "method_62604(Lnet/minecraft/class_742;Lnet/minecraft/class_10055;F)V",
            at = @At("TAIL"), require = 0)
    private void nexa$cosmetics(class_742 player, class_10055 state, float partialTick, CallbackInfo ci) {
        // Per-player cosmetic hooks read the UUID and GUI flag off this state.
        ((NexaPlayerState) state).nexa$setUuid(player.method_5667());
        // The UUID is set before this block, so it is stored even if anything below throws; every
        // Throwable inside is swallowed.
        try {
            class_310 mc = class_310.method_1551();
            ((NexaPlayerState) state).nexa$setGui(player == mc.field_1724 && mc.field_1755 != null && partialTick == 1.0F);
            Cosmetics.tick(mc);
            // Swap the equipped cosmetic cape into this state's skin textures.
            class_2960 cape = Cosmetics.capeTexture(player.method_5667(),
                    Cosmetics.equipped(player.method_5667()).cape());
            // With no cosmetic cape texture or no skin record, the state keeps its original
            // textures.
            if (cape != null && state.field_53520 != null) {
                class_8685 look = state.field_53520;
                // The fourth argument keeps comp_1628 when present, otherwise uses comp_1627 when
                // field_53532 is true, otherwise falls back to NEXA$ELYTRA.
                class_2960 elytra = look.comp_1628() != null ? look.comp_1628()
                        : (look.comp_1627() != null && state.field_53532 ? look.comp_1627() : NEXA$ELYTRA);
                // The record is rebuilt rather than changed in place; only the third and fourth
                // arguments differ from the original.
                state.field_53520 = new class_8685(look.comp_1626(), look.comp_1911(), cape,
                        elytra, look.comp_1629(), look.comp_1630());
            }
        } catch (Throwable ignored) {
            // Cosmetic flair must never take down player rendering.
        }
    }
}
