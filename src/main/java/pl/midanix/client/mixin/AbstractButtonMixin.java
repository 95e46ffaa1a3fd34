/*
 * Takes over the render method of class_4264 at its head. When restyling is on and the widget is
 * one of the two plain kinds but none of the four excluded kinds, vanilla drawing is cancelled and
 * WidgetStyle.button paints it instead, from field_22763, method_25367(), the text of
 * method_25369() and Compat.widgetAlpha.
 */
package pl.midanix.client.mixin;

import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_344;
import net.minecraft.class_347;
import net.minecraft.class_4185;
import net.minecraft.class_4264;
import net.minecraft.class_5676;
import net.minecraft.class_7077;
import net.minecraft.class_8662;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pl.midanix.client.NexaClient;
import pl.midanix.client.compat.Compat;
import pl.midanix.client.gui.WidgetStyle;

/**
 * Custom-draws plain vanilla buttons in the active style. Gated by
 * {@link NexaClient#restyleVanillaWidgets()}. Icon (image) buttons are drawn
 * separately by {@link ImageButtonMixin}; a few button subclasses are
 * deliberately left vanilla here.
 */
@Mixin(class_4264.class)
public abstract class AbstractButtonMixin {

    /**
     * require = 0 lets the game load even if method_48579 is not found; the restyle then simply
     * does not apply.
     */
    @Inject(method = "method_48579", at = @At("HEAD"), cancellable = true, require = 0)
    private void nexa$render(class_332 g, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (!NexaClient.restyleVanillaWidgets()) return;
        class_339 self = (class_339) (Object) this;
        // only plain buttons; the excluded subclasses keep their vanilla rendering.
        boolean plain = (self instanceof class_4185) || (self instanceof class_5676);
        boolean excluded = (self instanceof class_8662)
                || (self instanceof class_344)
                || (self instanceof class_7077)
                || (self instanceof class_347);
        // Exclusion wins over inclusion: a subclass that is both plain and excluded keeps vanilla
        // rendering.
        if (!plain || excluded) return;
        // Cancelling only after every check passes means vanilla drawing is skipped only when
        // WidgetStyle draws the widget in its place.
        ci.cancel();
        WidgetStyle.button(g, self, self.field_22763, self.method_25367(),
                self.method_25369().getString(), Compat.widgetAlpha(self));
    }
}
