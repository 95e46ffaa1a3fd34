/*
 * Runs at the head of the static class_8002.method_47946, only for tooltips with a null background
 * while GpuGlass.active() is true. It draws the glass backdrop, then a shape grown by NEXA$PAD on
 * every side at depth z. Vanilla drawing is cancelled only when GpuGlass.shape reports that it
 * painted.
 */
package pl.midanix.client.mixin;

import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_8002;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pl.midanix.client.compat.GpuGlass;

/**
 * Tooltips without their own background texture become liquid glass while GPU
 * glass is active; if the glass shape isn't drawn, vanilla's background is kept.
 */
@Mixin(class_8002.class)
public abstract class TooltipGlassMixin {

    /** Extra padding around the box before it paints as a lens. */
    @Unique private static final int NEXA$PAD = 4;

    @Inject(method = "method_47946", at = @At("HEAD"), cancellable = true, require = 0)
    private static void nexa$glassTooltip(class_332 graphics, int x, int y, int w, int h, int z,
            class_2960 background, CallbackInfo ci) {
        if (background != null || !GpuGlass.active()) return;
        GpuGlass.backdrop(graphics, true);
        // The push, translate and pop keep the z offset local to the shape. The pop comes before
        // the cancel, so the pose stack is balanced on both paths.
        graphics.method_51448().method_22903();
        graphics.method_51448().method_46416(0f, 0f, z);
        // For example, a 100x40 box at (10, 10) is painted as 108x48 at (6, 6).
        boolean painted = GpuGlass.shape(graphics,
                x - NEXA$PAD, y - NEXA$PAD, w + NEXA$PAD * 2, h + NEXA$PAD * 2, 5f, 0f,
                0xE00B0E16, 0x59FFFFFF, 0.25f, 0.10f, 0.30f, 1.0f);
        graphics.method_51448().method_22909();
        if (painted) ci.cancel();
    }
}
