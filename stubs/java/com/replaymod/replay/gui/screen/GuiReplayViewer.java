/* Stand-in for ReplayMod's GuiReplayViewer: a jGui screen titled Replay Viewer with an empty
 * replay list; display() (from GuiScreen) makes it the current screen. titleButton gives the
 * button ReplayMod puts on the vanilla title screen (the stand-in class_442 adds it). */
package com.replaymod.replay.gui.screen;

import com.replaymod.lib.de.johni0702.minecraft.gui.container.GuiScreen;
import com.replaymod.lib.de.johni0702.minecraft.gui.element.GuiElement;
import com.replaymod.replay.ReplayModReplay;

import java.util.function.Consumer;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class GuiReplayViewer extends GuiScreen {
    public final ReplayModReplay mod;

    public GuiReplayViewer(ReplayModReplay mod) {
        this.mod = mod;
        title = "Replay Viewer";
        GuiElement empty = new GuiElement("No replays", 200, 20);
        empty.x = 20;
        empty.y = 40;
        elements.add(empty);
    }

    /** ReplayMod's title-screen button, given to add while ReplayMod is installed. */
    public static void titleButton(class_437 title, Consumer<class_4185> add) {
        if (!FabricLoader.getInstance().isModLoaded("replaymod")) return;
        add.accept(class_4185.method_46430(class_2561.method_43470("Replay Viewer"),
                        b -> new GuiReplayViewer(ReplayModReplay.instance).display())
                .method_46434(title.field_22789 / 2 - 184, title.field_22790 / 4 + 48, 80, 20).method_46431());
    }
}
