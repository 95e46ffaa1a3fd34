/*
 * After class_1007.method_23205 draws an arm, draws a glove over it through
 * CosmeticsLayer.renderFirstPersonGlove for the player in field_1724. The side comes from
 * comparing the arm part with field_3401 of the renderer's model, and the slim flag from that
 * player's skin model type.
 */
package pl.midanix.client.mixin;

import net.minecraft.class_1007;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_630;
import net.minecraft.class_8685;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pl.midanix.client.compat.CosmeticsLayer;

/**
 * First-person cosmetic arms – draws the matching glove over the hand rendered
 * in the player's own view. {@code require = 0} so a missing target degrades to
 * no first-person cosmetics.
 */
@Mixin(class_1007.class)
public abstract class PlayerHandCosmeticsMixin {

    @Inject(method = "method_23205", at = @At("TAIL"), require = 0)
    private void nexa$glove(class_4587 poseStack, class_4597 buffers, int packedLight,
            class_2960 skin, class_630 arm, boolean sleeveVisible, CallbackInfo ci) {
        class_310 mc = class_310.method_1551();
        // With no local player there is no UUID or skin to read, so nothing extra is drawn.
        if (mc.field_1724 == null) return;
        // An identity comparison: true only when arm is the same object as the model's field_3401,
        // false for the other arm.
        boolean right = arm == ((class_1007) (Object) this).method_4038().field_3401;
        // The first-person hand is always the local player's; use their skin model.
        boolean slim = mc.field_1724.method_52814().comp_1629() == class_8685.class_7920.field_41122;
        CosmeticsLayer.renderFirstPersonGlove(poseStack, buffers, packedLight,
                mc.field_1724.method_5667(), slim, arm, right);
    }
}
