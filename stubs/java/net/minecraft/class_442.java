/* Stand-in for Minecraft 1.21.4's class_442 (TitleScreen): vanilla's buttons (Singleplayer,
 * Multiplayer, Realms, Options, Quit, language and accessibility icons, the copyright line) plus the
 * buttons installed mods put there (the Flashback and ReplayMod stand-ins), "MINECRAFT" as text in place of the logo
 * art, and In-Game Account Switcher's text hook while that mod is installed. */
package net.minecraft;

import net.fabricmc.loader.api.FabricLoader;

public class class_442 extends class_437 {
    public class_442() {
        super(class_2561.method_43471("narrator.screen.title"));
    }

    private class_4185 button(String key, int x, int y, int w, class_4185.class_4241 action) {
        return method_37063(class_4185.method_46430(class_2561.method_43471(key), action).method_46434(x, y, w, 20).method_46431());
    }

    @Override
    protected void method_25426() {
        int x = field_22789 / 2 - 100;
        int y = field_22790 / 4 + 48;
        button("menu.singleplayer", x, y, 200, b -> field_22787.method_1507(new class_526(this)));
        button("menu.multiplayer", x, y + 24, 200, b -> field_22787.method_1507(new class_500(this)));
        // Realms is always disabled in this stub, while vanilla's button is active and opens the
        // Realms screen.
        button("menu.online", x, y + 48, 200, b -> { }).field_22763 = false;
        // Both icons do nothing when pressed here, while vanilla's open the language and
        // accessibility options screens.
        class_8662 language = method_37063(new class_8662(20, 20, class_2561.method_43471("options.language"),
                class_2960.method_60656("icon/language"), b -> { }));
        language.method_46421(x - 24);
        language.method_46419(y + 84);
        button("menu.options", x, y + 84, 98, b -> field_22787.method_1507(new class_429(this, field_22787.field_1690)));
        button("menu.quit", x + 102, y + 84, 98, b -> field_22787.method_1592());
        class_8662 accessibility = method_37063(new class_8662(20, 20, class_2561.method_43471("options.accessibility"),
                class_2960.method_60656("icon/accessibility"), b -> { }));
        accessibility.method_46421(x + 204);
        accessibility.method_46419(y + 84);
        class_2561 copyright = class_2561.method_43471("title.credits");
        int cw = field_22793.method_27525(copyright);
        method_37063(new class_7077(field_22789 - cw - 2, field_22790 - 10, cw, 10, copyright, b -> { }, field_22793));
        com.moulberry.flashback.screen.select_replay.SelectReplayScreen.titleButton(this, this::method_37063);
        com.replaymod.replay.gui.screen.GuiReplayViewer.titleButton(this, this::method_37063);
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        super.method_25394(g, mouseX, mouseY, delta);
        g.method_51448().method_22903();
        g.method_51448().method_46416(field_22789 / 2f, 30, 0);
        g.method_51448().method_22905(4, 4, 1);
        String logo = "MINECRAFT";
        g.method_51433(field_22793, logo, -field_22793.method_1727(logo) / 2, 0, 0xFFFFFFFF, true);
        g.method_51448().method_22909();
        g.method_51433(field_22793, "Minecraft 1.21.4", 2, field_22790 - 10, 0xFFFFFFFF, true);
        if (FabricLoader.getInstance().isModLoaded("ias")) {
            ru.vidtu.ias.IASMinecraft.onDraw(this, field_22793, g);
        }
    }

    @Override
    public boolean method_25422() { return false; }

    @Override
    public boolean method_25421() { return false; }
}
