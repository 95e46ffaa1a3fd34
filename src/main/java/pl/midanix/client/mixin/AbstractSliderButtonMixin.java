/*
 * Replaces the render of class_357 with WidgetStyle.slider whenever vanilla widget restyling is
 * on. Unlike the button mixin there is no subclass filter, so every instance of class_357 is drawn
 * the custom way.
 */
package pl.midanix.client.mixin;

import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_357;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pl.midanix.client.NexaClient;
import pl.midanix.client.compat.Compat;
import pl.midanix.client.gui.WidgetStyle;

@Mixin(class_357.class)
public abstract class AbstractSliderButtonMixin
{
    /**
     * Shadowed so the stored double value can be handed to WidgetStyle.slider unchanged.
     */
    @Shadow
    protected double field_22753;

    @Inject(
        method = "method_48579",
        at = @At("HEAD"),
        cancellable = true,
        require = 0
    )
    private void nexa$render(class_332 g, int mouseX, int mouseY, float delta, CallbackInfo ci)
    {
        if(!NexaClient.restyleVanillaWidgets())
            return;

        class_339 self = (class_339) (Object) this;
        ci.cancel();
        WidgetStyle.slider(g, self, self.field_22763, self.method_25367(), this.field_22753, self.method_25369().getString(), Compat.widgetAlpha(self));
    }
}
