/*
 * Lets callers invoke method_4046 of class_922 with a class_3887 and get its boolean result.
 */
package pl.midanix.client.mixin;

import net.minecraft.class_3887;
import net.minecraft.class_922;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_922.class)
public interface LivingEntityRendererAccessor
{
    @Invoker("method_4046")
    boolean nexa$addLayer(class_3887 layer);
}
