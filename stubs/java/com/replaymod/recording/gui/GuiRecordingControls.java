/* Stand-in for ReplayMod's GuiRecordingControls: the Pause / Stop recording controls ReplayMod
 * puts on the pause screen. Its first anonymous class ($1) is the layout that places them with
 * pos(...) under the disconnect row; the stand-in pause screen calls drawOn while ReplayMod is
 * installed, and the layout runs on every draw. */
package com.replaymod.recording.gui;

import com.replaymod.lib.de.johni0702.minecraft.gui.container.GuiScreen;
import com.replaymod.lib.de.johni0702.minecraft.gui.element.GuiElement;
import com.replaymod.lib.de.johni0702.minecraft.gui.layout.CustomLayout;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class GuiRecordingControls {
    private static GuiScreen pauseScreen;

    private final GuiElement pause = new GuiElement("Pause Recording", 100, 20);
    private final GuiElement stop = new GuiElement("Stop Recording", 100, 20);

    public GuiRecordingControls(GuiScreen container) {
        container.elements.add(pause);
        container.elements.add(stop);
        container.layout = new CustomLayout() {
            @Override
            public void layout(GuiScreen container, int width, int height) {
                pos(pause, width / 2 - 102, height / 4 + 128);
                pos(stop, width / 2 + 2, height / 4 + 128);
            }
        };
    }

    /** Lays out and draws the controls over the vanilla pause screen while ReplayMod is installed. */
    public static void drawOn(class_437 screen, class_332 g) {
        if (!FabricLoader.getInstance().isModLoaded("replaymod")) return;
        if (pauseScreen == null) {
            pauseScreen = new GuiScreen();
            new GuiRecordingControls(pauseScreen);
        }
        pauseScreen.draw(g, class_310.method_1551().field_1772, screen.field_22789, screen.field_22790);
    }
}
