/*
 * Cancels the render of a class_344 whose field_45356 identifier maps to a text glyph, and has
 * WidgetStyle.button draw that glyph as the label. A null field_45356, an identifier with no
 * glyph, or liquid glass being off leaves vanilla drawing untouched.
 */
package pl.midanix.client.mixin;

import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_344;
import net.minecraft.class_8666;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pl.midanix.client.NexaClient;
import pl.midanix.client.gui.WidgetStyle;

/**
 * Custom-draws known icon-only (image) buttons in the active style, with a
 * text glyph in place of the sprite, while liquid glass is on.
 */
@Mixin(class_344.class)
public abstract class ImageButtonMixin
{
    @Shadow
    @Final
    protected class_8666 field_45356;

    /**
     * Targets both method_48579 and renderContents; with require = 0, neither name has to match.
     */
    @Inject(
        method =
        {
            "method_48579", "renderContents"
        },
        at = @At("HEAD"),
        cancellable = true,
        require = 0
    )
    private void nexa$glassIcon(class_332 g, int mouseX, int mouseY, float delta, CallbackInfo ci)
    {
        if(!NexaClient.liquidGlass() || this.field_45356 == null)
            return;
        // The result of comp_1604() is turned into text by String.valueOf before the prefix test.
        String glyph = nexa$glyph(String.valueOf(this.field_45356.comp_1604()));
        if(glyph == null)
            return; // unknown icons stay vanilla
        ci.cancel();
        class_339 self = (class_339) (Object) this;
        // Alpha is fixed at 1.0 here, unlike the plain-button path, which uses Compat.widgetAlpha.
        WidgetStyle.button(g, self, self.field_22763, self.method_25367(), glyph, 1.0F);
    }

    @Unique
    private static String nexa$glyph(String id)
    {
        // Every identifier starting with "ias:" gets the same glyph; anything else returns null.
        if(id.startsWith("ias:"))
            return "\u21C4";
        return null;
    }
}
