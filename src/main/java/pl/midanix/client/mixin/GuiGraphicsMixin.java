/*
 * Hooks the sprite-drawing and text-drawing methods of class_332. Sprite draws go first to
 * HudGlass, then to WidgetStyle for sprites it recognises, and a hook that draws the sprite itself
 * cancels the vanilla draw. The texture argument of method_25295 goes through ContainerGlass.swap.
 * The colour argument of two text methods is lightened for the default label grey on class_465
 * screens while GpuGlass is active.
 */
package pl.midanix.client.mixin;

import java.util.function.Function;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pl.midanix.client.NexaClient;
import pl.midanix.client.compat.ContainerGlass;
import pl.midanix.client.compat.GpuGlass;
import pl.midanix.client.compat.HudGlass;
import pl.midanix.client.gui.WidgetStyle;

@Mixin(class_332.class)
public abstract class GuiGraphicsMixin
{
    @Unique
    private boolean nexa$glass(class_2960 sprite, int x, int y, int w, int h, float alpha)
    {
        // Returns true only when it drew the sprite itself; false means the caller must let
        // vanilla draw. Zero or negative sizes are never restyled.
        if(!NexaClient.restyleVanillaWidgets() || w <= 0 || h <= 0)
            return false;
        // The sprite's method_12836() and method_12832() parts are mapped to a state, where 0
        // means WidgetStyle does not know the sprite.
        int state = WidgetStyle.buttonSprite(sprite.method_12836(), sprite.method_12832());
        if(state == 0)
            return false;  // only known widget sprites; leave the rest vanilla
        WidgetStyle.spriteButton((class_332) (Object) this, x, y, w, h, state, alpha);
        return true;
    }

    @Inject(
        method = "method_52706(Ljava/util/function/Function;Lnet/minecraft/class_2960;IIII)V",
        at = @At("HEAD"),
        cancellable = true,
        require = 0
    )
    private void nexa$sprite(Function<class_2960, class_1921> layer, class_2960 sprite, int x, int y, int w, int h,
                             CallbackInfo ci)
    {
        // HudGlass gets the first chance, and the widget restyle is tried only if it declines, so
        // a sprite is never drawn by both.
        if(HudGlass.sprite((class_332) (Object) this, sprite, x, y, w, h))
        {
            ci.cancel();
            return;
        }
        if(this.nexa$glass(sprite, x, y, w, h, 1.0F))
            ci.cancel();
    }

    @Inject(
        method = "method_52707(Ljava/util/function/Function;Lnet/minecraft/class_2960;IIIII)V",
        at = @At("HEAD"),
        cancellable = true,
        require = 0
    )
    private void nexa$spriteColor(Function<class_2960, class_1921> layer, class_2960 sprite, int x, int y, int w, int h,
                                  int color, CallbackInfo ci)
    {
        // Alpha comes from the top byte of the ARGB colour, so 0x80FFFFFF gives 128/255, about
        // 0.5.
        float alpha = (color >>> 24 & 255) / 255.0F;
        if(this.nexa$glass(sprite, x, y, w, h, alpha))
            ci.cancel();
    }

    @Inject(
        method = "method_52708(Ljava/util/function/Function;Lnet/minecraft/class_2960;IIIIIIII)V",
        at = @At("HEAD"),
        cancellable = true,
        require = 0
    )
    private void nexa$spritePart(Function<class_2960, class_1921> layer, class_2960 sprite, int textureWidth,
                                 int textureHeight, int u, int v, int x, int y, int vw, int vh, CallbackInfo ci)
    {
        // Only HudGlass.xpProgress is tried here, with the visible size vw by vh and the full
        // width textureWidth; WidgetStyle is not consulted for partial sprites.
        if(HudGlass.xpProgress((class_332) (Object) this, sprite, x, y, vw, vh, textureWidth))
            ci.cancel();
    }

    @ModifyVariable(
        method = "method_25295",
        at = @At("HEAD"),
        argsOnly = true,
        require = 0
    )
    private class_2960 nexa$containerGlass(class_2960 texture)
    {
        // Every texture passed to method_25295 is replaced by whatever ContainerGlass.swap returns
        // for it.
        return ContainerGlass.swap(texture);
    }

    /**
     * ordinal = 2 selects the third int parameter, which nexa$lightLabel treats as an ARGB colour.
     */
    @ModifyVariable(
        method = "method_51439(Lnet/minecraft/class_327;Lnet/minecraft/class_2561;IIIZ)I",
        at = @At("HEAD"),
        argsOnly = true,
        ordinal = 2,
        require = 0
    )
    private int nexa$containerLabel(int color)
    {
        return nexa$lightLabel(color);
    }

    /**
     * Applies the same colour rewrite to the overload that takes class_5481.
     */
    @ModifyVariable(
        method = "method_51430(Lnet/minecraft/class_327;Lnet/minecraft/class_5481;IIIZ)I",
        at = @At("HEAD"),
        argsOnly = true,
        ordinal = 2,
        require = 0
    )
    private int nexa$containerLabelSeq(int color)
    {
        return nexa$lightLabel(color);
    }

    /**
     * Turns the default dark-grey label colour light on container screens while the glass is active.
     */
    @Unique
    private static int nexa$lightLabel(int color)
    {
        // Only an RGB of exactly 0x404040 qualifies, with any alpha; all other colours pass
        // through.
        if((color & 0xFFFFFF) != 0x404040 || !GpuGlass.active())
            return color;
        // The current screen, field_1755 of method_1551(), must be a class_465; labels anywhere
        // else keep their colour.
        if(!(class_310.method_1551().field_1755 instanceof class_465))
            return color;
        // Alpha is kept and the RGB is replaced, so 0xFF404040 becomes 0xFFE6E9F0.
        return (color & 0xFF000000) | 0xE6E9F0;
    }
}
