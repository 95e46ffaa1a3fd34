/*
 * Three hooks on class_437, each skipped when styling is off or the screen is a NexaScreen. With
 * no world (field_1687 null), method_57728 and the head of method_25420 are cancelled and replaced
 * by WidgetStyle.menuBackdrop plus GpuGlass.backdrop. With a world, the tail of method_25420 adds
 * WidgetStyle.inWorldBackdrop and the glass, plus a test tooltip while SelfTest.tooltip is set.
 */
package pl.midanix.client.mixin;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pl.midanix.client.NexaClient;
import pl.midanix.client.SelfTest;
import pl.midanix.client.compat.Compat;
import pl.midanix.client.compat.GpuGlass;
import pl.midanix.client.gui.NexaScreen;
import pl.midanix.client.gui.WidgetStyle;

/**
 * Styles the backgrounds of non-NEXA screens: outside a world the menu
 * background and panorama are replaced with NEXA's backdrop, inside a world the
 * background gets a tint, and the liquid-glass backdrop is laid over both.
 */
@Mixin(class_437.class)
public abstract class ScreenMixin {

    // `require = 0`: a missing target degrades to vanilla rendering instead of
    // failing the mixin.
    @Inject(method = "method_57728", at = @At("HEAD"), cancellable = true, require = 0)
    private void nexa$panorama(class_332 graphics, float partialTick, CallbackInfo ci) {
        class_437 screen = (class_437) (Object) this;
        if (!NexaClient.styleWidgets() || screen instanceof NexaScreen) return;
        if (class_310.method_1551().field_1687 != null) return; // in-world screens keep their panel style
        ci.cancel();
        class_310 mc = class_310.method_1551();
        // Mouse position converted from window pixels to GUI coordinates.
        int mouseX = (int) (mc.field_1729.method_1603() * screen.field_22789 / Math.max(1, mc.method_22683().method_4480()));
        int mouseY = (int) (mc.field_1729.method_1604() * screen.field_22790 / Math.max(1, mc.method_22683().method_4507()));
        WidgetStyle.menuBackdrop(graphics, screen, mouseX, mouseY);
        GpuGlass.backdrop(graphics, true);
    }

    @Inject(method = "method_25420", at = @At("HEAD"), cancellable = true, require = 0)
    private void nexa$menuBackground(class_332 graphics, int mouseX, int mouseY, float partialTick,
            CallbackInfo ci) {
        class_437 screen = (class_437) (Object) this;
        if (!NexaClient.styleWidgets() || screen instanceof NexaScreen) return;
        // Outside a world only; in-world screens keep their own panel style.
        if (class_310.method_1551().field_1687 == null) {
            ci.cancel();
            WidgetStyle.menuBackdrop(graphics, screen, mouseX, mouseY);
            GpuGlass.backdrop(graphics, true);
        }
    }

    @Inject(method = "method_25420", at = @At("TAIL"), require = 0)
    private void nexa$worldTint(class_332 graphics, int mouseX, int mouseY, float partialTick,
            CallbackInfo ci) {
        class_437 screen = (class_437) (Object) this;
        if (!NexaClient.styleWidgets() || screen instanceof NexaScreen) return;
        if (class_310.method_1551().field_1687 != null) WidgetStyle.inWorldBackdrop(graphics, screen);
        // The head hook cancels method_25420 outside a world, and a cancelled method never reaches
        // its tail. So the glass and any test tooltip are added here only while a world is loaded.
        GpuGlass.backdrop(graphics, true);
        if (SelfTest.tooltip) Compat.selfTestTooltip(screen, "NEXA Liquid Glass – tooltip");
    }
}
