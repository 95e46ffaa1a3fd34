/*
 * Wraps every class_7172.method_41753 call made in class_765's lightmap update (method_3313) and
 * hands the option and the value it returned to Fullbright.lightmapValue, which changes only the
 * gamma option's value.
 */
package pl.midanix.client.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import net.minecraft.class_7172;
import net.minecraft.class_765;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import pl.midanix.client.features.Fullbright;

/** Fullbright: the lightmap reads its gamma through {@link Fullbright#lightmapValue}. */
@Mixin(class_765.class)
public abstract class LightTextureMixin
{
    @WrapOperation(
        method = "method_3313",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_7172;method_41753()Ljava/lang/Object;"
        ),
        require = 0
    )
    private Object nexa$fullbright(class_7172<?> option, Operation<Object> original)
    {
        return Fullbright.lightmapValue(option, original.call(option));
    }
}
