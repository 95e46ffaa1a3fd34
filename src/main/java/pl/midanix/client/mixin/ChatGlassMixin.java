/*
 * Draws a GpuGlass panel behind the visible chat lines before vanilla renders them, then filters
 * vanilla's method_25294 calls through a redirect. The head injection records whether the panel
 * was drawn in nexa$panel, and the redirect reads that flag later in the same method_1805 call.
 * The flag is reset at the start of every call, so a panel from an earlier frame never suppresses
 * backgrounds.
 */
package pl.midanix.client.mixin;

import java.util.List;

import net.minecraft.class_303;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_338;
import net.minecraft.class_3532;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pl.midanix.client.NexaConfig;
import pl.midanix.client.compat.GpuGlass;

/**
 * Restyles the in-game chat. The visible chat lines get a translucent "liquid
 * glass" panel underneath, and vanilla's per-line backgrounds are skipped
 * while that panel is drawn.
 */
@Mixin(class_338.class)
public abstract class ChatGlassMixin
{
    @Shadow
    @Final
    private List<class_303.class_7590> field_2064;
    @Shadow
    private int field_2066;
    /**
     * True only within a method_1805 call in which GpuGlass.shape reported success; read by
     * nexa$lineBar.
     */
    @Unique
    private boolean nexa$panel;
    @Shadow
    public abstract int method_1813();

    @Shadow
    public abstract int method_1811();

    @Shadow
    public abstract double method_1814();

    @Shadow
    protected abstract int method_44752();

    @Shadow
    protected abstract boolean method_23677();

    @Shadow
    @Final
    private class_310 field_2062;

    @Inject(
        method = "method_1805",
        at = @At("HEAD"),
        require = 0
    )
    private void nexa$chatPanel(class_332 graphics, int ticks, int mouseX, int mouseY, boolean focused, CallbackInfo ci)
    {
        this.nexa$panel = false;
        if(!GpuGlass.active() || !NexaConfig.chatLiquidGlass() || this.method_23677())
            return;
        if(this.field_2064.isEmpty())
            return;

        int maxLines = this.method_1813();
        int lineCount = 0;
        double best = 0.0D;
        // Walks messages from offset field_2066 into field_2064, at most method_1813() of them;
        // lineCount ends one past the last counted line, so it is the panel height in lines.
        for(int j = 0; j + this.field_2066 < this.field_2064.size() && j < maxLines; ++j)
        {
            class_303.class_7590 msg = this.field_2064.get(j + this.field_2066);
            if(msg == null)
                continue;
            int age = ticks - msg.comp_895();
            // When unfocused, a message 200 ticks or older ends the scan, and messages after it
            // are not considered.
            if(!focused && age >= 200)
                break;
            // best is the strongest fade among the counted lines: 1 when focused, otherwise
            // timeFactor of the message age.
            best = Math.max(best, focused ? 1.0D : timeFactor(age));
            lineCount = j + 1;
        }
        // If no lines were counted, or all are nearly faded (best 0.02 or below), no panel is
        // drawn and nexa$panel stays false.
        if(lineCount == 0 || best <= 0.02D)
            return;

        // Text opacity is remapped to the range 0.1 to 1: an option value of 0 gives 0.1, and 1
        // gives 1.0.
        double textOpacity = this.field_2062.field_1690.method_42542().method_41753() * 0.9D + 0.1D;
        double bgOpacity = this.field_2062.field_1690.method_42550().method_41753();
        float scale = (float) this.method_1814();
        int width = class_3532.method_15386(this.method_1811() / scale);
        // Bottom edge in scaled units: with method_51443() at 240 and scale 0.5, (240 - 40) / 0.5
        // = 400.
        int bottom = class_3532.method_15375((graphics.method_51443() - 40) / scale);
        int lineHeight = this.method_44752();

        // The transform on method_51448() is changed only between these paired calls, so the scale
        // and the 4-unit shift affect only the panel.
        graphics.method_51448().method_22903();
        graphics.method_51448().method_22905(scale, scale, 1.0F);
        graphics.method_51448().method_46416(4.0F, 0.0F, 0.0F);
        // Fill alpha is 0.25 plus the background opacity, capped at 0.85: an opacity of 0.4 gives
        // 0.65, which is 165 in the top byte over colour 0x0B0E16. The last argument fades the
        // whole panel along with the lines.
        this.nexa$panel = GpuGlass.shape(graphics, -4.0F, bottom - lineCount * lineHeight, width + 12, lineCount * lineHeight,
                4.0F, 0.0F, ((int) (Math.min(0.85D, 0.25D + bgOpacity) * 255.0D) << 24) | 0x0B0E16, 0x33FFFFFF,
                0.5F, 0.12F, 0.2F, (float) (best * textOpacity));
        graphics.method_51448().method_22909();
    }

    /** Skips vanilla's black per-line backgrounds while the glass panel is drawn. */
    @Redirect(
        method = "method_1805",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_332;method_25294(IIIII)V"
        ),
        require = 0
    )
    private void nexa$lineBar(class_332 graphics, int x1, int y1, int x2, int y2, int argb)
    {
        // A fill is dropped only when the panel was drawn and its RGB is pure black; any other
        // colour still draws.
        if(this.nexa$panel && (argb & 0xFFFFFF) == 0)
            return;
        graphics.method_25294(x1, y1, x2, y2, argb);
    }

    @Unique
    private static double timeFactor(int age)
    {
        // Ages 0 to 180 give 1, then the factor falls linearly to 0 at age 200 and is squared. For
        // example, age 190 gives (1 - 0.95) * 10 = 0.5, squared 0.25.
        double f = class_3532.method_15350((1.0D - age / 200.0D) * 10.0D, 0.0D, 1.0D);
        return f * f;
    }
}
