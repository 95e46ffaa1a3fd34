/*
 * Names a ReplayMod inner class by string under @Pseudo, so the class need not be present at build
 * time. Adds PauseLayout.replayModOffset to the y argument (index 2) of each pos call inside
 * layout. With require = 0, a missing target simply leaves the layout unchanged.
 */
package pl.midanix.client.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

import pl.midanix.client.gui.PauseLayout;

/**
 * Moves ReplayMod's recording controls down by the offset the pause menu left
 * for the NEXA button, so the two never overlap.
 */
@Pseudo
@Mixin(targets = "com/replaymod/recording/gui/GuiRecordingControls$1", remap = false)
public abstract class ReplayModRecordingControlsMixin {

    @ModifyArg(method = "layout(Lcom/replaymod/lib/de/johni0702/minecraft/gui/container/GuiScreen;II)V",
            at = @At(value = "INVOKE", target = "Lcom/replaymod/recording/gui/GuiRecordingControls$1;"
                    + "pos(Lcom/replaymod/lib/de/johni0702/minecraft/gui/element/GuiElement;II)V"),
            index = 2, require = 0, remap = false)
    private int nexa$belowNexaButton(int y) {
        // At the reset value 0 nothing moves. With one ROW of 24, a y of 100 becomes 124.
        return y + PauseLayout.replayModOffset;
    }
}
