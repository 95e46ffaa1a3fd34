/* Stand-in for Mod Menu's ModsScreen: a screen with its title, the number of loaded mods and a
 * Done button back to the parent. */
package com.terraformersmc.modmenu.gui;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class ModsScreen extends class_437 {
    private final class_437 parent;

    public ModsScreen(class_437 parent) {
        super(class_2561.method_43470("Mods"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        method_37063(class_4185.method_46430(class_2561.method_43470("Done"), b -> method_25419())
                .method_46434(field_22789 / 2 - 100, field_22790 - 30, 200, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        super.method_25394(g, mouseX, mouseY, delta);
        g.method_51433(field_22793, "Mods", (field_22789 - field_22793.method_1727("Mods")) / 2, 15, 0xFFFFFFFF, true);
        // Shows only a count of loaded mods; Mod Menu's screen lists each mod, with search and
        // details.
        g.method_51433(field_22793, FabricLoader.getInstance().getAllMods().size() + " mods loaded", 20, 40, 0xFFD0D0D0, false);
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
