/*
 * Hooks two class_310 methods. At the head of method_1507, a screen switch to null while
 * field_1687 is null, or to exactly class_442, is swapped for a NexaTitleScreen when
 * NexaClient.replaceTitleScreen() allows it; every other screen change notifies WidgetStyle. At
 * the head of method_1574, each feature's per-tick update runs before the original body.
 */
package pl.midanix.client.mixin;

import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_442;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pl.midanix.client.NexaClient;
import pl.midanix.client.NexaKeys;
import pl.midanix.client.SelfTest;
import pl.midanix.client.features.Hitboxes;
import pl.midanix.client.features.TimeChanger;
import pl.midanix.client.features.Zoom;
import pl.midanix.client.gui.NexaTitleScreen;
import pl.midanix.client.gui.WidgetStyle;
import pl.midanix.client.presence.NexaPresence;

/**
 * Replaces Minecraft's vanilla title screen with NEXA's branded one and ticks
 * the Nexa key bindings and client features.
 */
@Mixin(class_310.class)
public abstract class MinecraftMixin {

    @Inject(method = "method_1507", at = @At("HEAD"), cancellable = true)
    private void nexa$replaceTitleScreen(class_437 screen, CallbackInfo ci) {
        // A null screen without a world, or the vanilla title screen itself.
        boolean showTitle = screen == null ? ((class_310) (Object) this).field_1687 == null
                : screen.getClass() == class_442.class;
        if (showTitle && NexaClient.replaceTitleScreen()) {
            // Cancelling stops the original screen from being set. The nested method_1507 call
            // then re-enters this hook with a NexaTitleScreen, which is neither null nor
            // class_442, so it falls through to WidgetStyle.screenChanged.
            ci.cancel();
            ((class_310) (Object) this).method_1507(new NexaTitleScreen());
            // The nested call has already notified WidgetStyle, so returning here avoids a second
            // screenChanged for the same switch.
            return;
        }
        // Let the widget style react to the screen change.
        WidgetStyle.screenChanged();
    }

    @Inject(method = "method_1574", at = @At("HEAD"))
    private void nexa$tick(CallbackInfo ci) {
        // These run in a fixed order on every call, SelfTest first and NexaPresence last, all
        // before the original method_1574 body.
        SelfTest.tick();
        NexaKeys.tick((class_310) (Object) this);
        Zoom.tick((class_310) (Object) this);
        Hitboxes.tick((class_310) (Object) this);
        TimeChanger.tick((class_310) (Object) this);
        NexaPresence.tick((class_310) (Object) this);
    }
}
