/*
 * Adds a glass pass to method_25420 of class_465 in three steps. Just before the method_2389 call,
 * a backdrop and a rounded shape are drawn over the container rectangle. The method_52752 call is
 * replaced by a lighter gradient, and at the tail a shared flag is cleared.
 * ContainerGlass.drawingBackground is set only when the shape was drawn and marks the window in
 * which the background is painted.
 */
package pl.midanix.client.mixin;

import net.minecraft.class_332;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pl.midanix.client.compat.ContainerGlass;
import pl.midanix.client.compat.GpuGlass;

/** Draws the container screen (inventory, chests, crafting...) as a frosted
 *  liquid-glass panel over the screen's backdrop. */
@Mixin(class_465.class)
public abstract class ContainerGlassMixin
{
    /**
     * field_2776, field_2800, field_2792 and field_2779 are passed to GpuGlass.shape, in that
     * order, as x, y, width and height.
     */
    @Shadow
    protected int field_2776;
    @Shadow
    protected int field_2800;
    @Shadow
    protected int field_2792;
    @Shadow
    protected int field_2779;
    
    @Inject(
        method = "method_25420",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_465;method_2389(Lnet/minecraft/class_332;FII)V"
        ),
        require = 0
    )
    private void nexa$glassPanel(class_332 graphics, int mouseX, int mouseY, float delta, CallbackInfo ci)
    {
        if(!GpuGlass.active())
            return;
        GpuGlass.backdrop(graphics, true);
        // Corner radius is 7. The flag is set only if shape succeeded, so a failed draw leaves
        // vanilla's background behaviour unchanged.
        if(GpuGlass.shape(graphics, this.field_2776, this.field_2800, this.field_2792, this.field_2779, 7.0F, 0.0F,
                0x570F1219, 0x33FFFFFF, 0.6F, 0.18F, 0.35F, 1.0F))
            ContainerGlass.drawingBackground = true;
    }
    
    @Redirect(
        method = "method_25420",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_465;method_52752(Lnet/minecraft/class_332;)V"
        ),
        require = 0
    )
    private void nexa$lightDim(class_465<?> screen, class_332 graphics)
    {
        // Without glass, the original method_52752 runs unchanged; with glass, a gradient from
        // 0x30000000 to 0x48000000 covers the whole screen instead.
        if(!GpuGlass.active())
        {
            screen.method_52752(graphics);
            return;
        }
        // glass active: a lighter gradient instead of vanilla's dim.
        graphics.method_25296(0, 0, graphics.method_51421(), graphics.method_51443(), 0x30000000, 0x48000000);
    }
    
    /** The background paint is done; end the suppression window. */
    @Inject(
        method = "method_25420",
        at = @At("TAIL"),
        require = 0
    )
    private void nexa$glassDone(class_332 graphics, int mouseX, int mouseY, float delta, CallbackInfo ci)
    {
        // Cleared on every call, even when nothing set it, so the flag does not carry over into
        // later draws.
        ContainerGlass.drawingBackground = false;
    }
}
