/*
 * Places one extra button in the class_433 screen on the first render after each method_25426
 * call. It scans the children for the button whose translation key is return-to-menu or
 * disconnect, then anchors below it or below the lowest widget in the default column. Lower
 * widgets are shifted down one ROW to make room, or, when the column would overflow the screen, a
 * narrower button goes to the top-right corner. PauseLayout.replayModOffset carries the shift to
 * the ReplayMod hook.
 */
package pl.midanix.client.mixin;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_433;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import pl.midanix.client.NexaClient;
import pl.midanix.client.NexaConfig;
import pl.midanix.client.gui.NexaModsScreen;
import pl.midanix.client.gui.PauseLayout;

/**
 * Adds a "&lt;Client&gt; Modyfikacje..." button to the in-game pause menu, one
 * row below the return/disconnect button when there is one. Placed at first
 * frame (not {@code init}) so every other mod's buttons are already in the list
 * and the real bottom edge can be found.
 */
@Mixin(class_433.class)
public abstract class PauseScreenMixin extends class_437 {

    /** Height of a vanilla button row including spacing. */
    @Unique private static final int ROW = 24;

    @Shadow @Final private boolean field_19319;

    @Unique private boolean nexa$placed;

    protected PauseScreenMixin(class_2561 title) { super(title); }

    @Inject(method = "method_25426", at = @At("TAIL"))
    private void nexa$reset(CallbackInfo ci) {
        // Resetting at the end of every method_25426 call makes the next render redo the placement
        // against the widgets that call produced.
        nexa$placed = false;
        PauseLayout.replayModOffset = 0; // recomputed at first frame
    }

    @Inject(method = "method_25394", at = @At("HEAD"))
    private void nexa$placeModsButton(class_332 graphics, int mouseX, int mouseY, float partialTick,
            CallbackInfo ci) {
        if (nexa$placed) return;
        // The flag is set before the early return, so a screen that shouldn't get the button is
        // checked once, not every frame.
        nexa$placed = true;
        if (!field_19319 || !NexaClient.styleWidgets()) return; // full pause menu only

        // Collect every widget and find the return-to-menu / disconnect button.
        class_339 disconnect = null;
        List<class_339> buttons = new ArrayList<>();
        for (class_364 child : method_25396()) {
            if (!(child instanceof class_339 button)) continue;
            buttons.add(button);
            // Matching on the translation key rather than the displayed string keeps detection
            // independent of the chosen language.
            if (button.method_25369().method_10851() instanceof class_2588 tc
                    && ("menu.returnToMenu".equals(tc.method_11022())
                    || "menu.disconnect".equals(tc.method_11022()))) {
                disconnect = button;
            }
        }

        // Anchor one row below the disconnect button; without one, below the
        // lowest widget overlapping the default column, or at vanilla's start.
        int width = disconnect != null ? disconnect.method_25368() : 204;
        // Without a disconnect button the default column is centred. For example, width 204 on a
        // field_22789 of 427 gives x = 213 - 102 = 111.
        int x = disconnect != null ? disconnect.method_46426() : field_22789 / 2 - width / 2;
        int y;
        if (disconnect != null) {
            y = disconnect.method_46427() + ROW;
        } else {
            int bottom = -1;
            for (class_339 b : buttons) {
                // Only widgets that overlap [x, x + width) horizontally count; a widget whose
                // right edge equals x is excluded.
                if (b.method_46426() + b.method_25368() <= x || b.method_46426() >= x + width) continue;
                bottom = Math.max(bottom, b.method_46427() + b.method_25364());
            }
            // Leaves a 4-pixel gap below the lowest overlapping widget. With none, it falls back
            // to field_22790 / 4 + 8, for example 68 on a 240-high screen.
            y = bottom >= 0 ? bottom + 4 : field_22790 / 4 + 8;
        }
        // Height taken by other widgets at or below the anchor.
        int extras = 0;
        for (class_339 b : buttons) {
            if (b == disconnect || b.method_46427() < y) continue;
            // extras is the distance from y to the lowest bottom edge among widgets starting at or
            // below y. For example, a 20-high widget at y + 24 gives 44.
            extras = Math.max(extras, b.method_46427() + b.method_25364() - y);
        }
        // Reserve a row for ReplayMod's recording controls.
        if (NexaClient.isLoaded("replaymod") && disconnect != null) {
            extras = Math.max(extras, 20);
        }

        // Needs the 20-pixel button, a 4-pixel gap only if something lies below, then extras, with
        // a 4-pixel bottom margin. For example, y = 140 and extras = 44 needs 208 <= field_22790 -
        // 4.
        boolean fits = y + 20 + (extras > 0 ? 4 : 0) + extras <= field_22790 - 4;
        if (!fits) {
            // Crammed: move to the top-right corner so nothing is covered.
            width = 150;
            x = field_22789 - width - 6;
            y = 6;
        } else {
            // Open a gap: shift everything at or below the anchor down one row.
            for (class_339 b : buttons) {
                if (b == disconnect || b.method_46427() < y) continue;
                // Every widget at or below the anchor moves by exactly one ROW, the 20-pixel
                // button plus 4 of spacing, whatever extras was.
                b.method_46419(b.method_46427() + ROW);
            }
            // The offset is published only on the fitting path with a disconnect anchor. In the
            // corner case it stays at the 0 set by the reset.
            if (disconnect != null) PauseLayout.replayModOffset = ROW; // ReplayMod's controls follow
        }

        // Built with the final x, y and width at 20 high. Pressing it opens a NexaModsScreen that
        // receives this screen.
        method_37063(class_4185.method_46430(
                class_2561.method_43470(NexaConfig.clientName() + " Modyfikacje..."),
                b -> field_22787.method_1507(new NexaModsScreen(this)))
                .method_46434(x, y, width, 20)
                .method_46431());
    }
}
