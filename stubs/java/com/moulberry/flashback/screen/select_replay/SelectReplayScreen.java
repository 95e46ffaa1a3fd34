/* Stand-in for Flashback's SelectReplayScreen (its replay viewer): a screen with a title, an empty
 * replay list line and a Done button back to the parent; plus the button Flashback puts on the
 * vanilla title screen, which the stand-in class_442 adds through titleButton. */
package com.moulberry.flashback.screen.select_replay;

import java.util.function.Consumer;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class SelectReplayScreen extends class_437 {
    private final class_437 parent;

    public SelectReplayScreen(class_437 parent) {
        super(class_2561.method_43470("Select Replay"));
        this.parent = parent;
    }

    /** Flashback's title-screen button, given to add while Flashback is installed. */
    public static void titleButton(class_437 title, Consumer<class_4185> add) {
        if (!FabricLoader.getInstance().isModLoaded("flashback")) return;
        add.accept(class_4185.method_46430(class_2561.method_43470("Flashback"),
                        b -> class_310.method_1551().method_1507(new SelectReplayScreen(title)))
                .method_46434(title.field_22789 / 2 + 104, title.field_22790 / 4 + 48, 60, 20).method_46431());
    }

    @Override
    protected void method_25426() {
        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), b -> method_25419())
                .method_46434(field_22789 / 2 - 100, field_22790 - 30, 200, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        super.method_25394(g, mouseX, mouseY, delta);
        String t = "Flashback – Select Replay";
        g.method_51433(field_22793, t, (field_22789 - field_22793.method_1727(t)) / 2, 15, 0xFFFFFFFF, true);
        g.method_51433(field_22793, "No replays", 20, 40, 0xFFA0A0A0, false);
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
