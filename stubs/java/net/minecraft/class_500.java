/* Stand-in for Minecraft 1.21.4's class_500 (MultiplayerScreen): an empty server list and Back (no
 * network here), and In-Game Account Switcher's account button while that mod is installed. */
package net.minecraft;

import net.fabricmc.loader.api.FabricLoader;

public class class_500 extends class_437 {
    private final class_437 parent;

    public class_500(class_437 parent) {
        super(class_2561.method_43471("multiplayer.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.back"), b -> method_25419())
                .method_46434(field_22789 / 2 - 100, field_22790 - 28, 200, 20).method_46431());
        if (FabricLoader.getInstance().isModLoaded("ias")) ru.vidtu.ias.IASMinecraft.onInit(this, this::method_37063);
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        super.method_25394(g, mouseX, mouseY, delta);
        g.method_27534(field_22793, field_22785, field_22789 / 2, 20, 0xFFFFFFFF);
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
