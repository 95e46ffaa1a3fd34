/* Stand-in for Minecraft 1.21.4's class_433 (GameMenuScreen): the pause menu; with the full menu,
 * vanilla's buttons in vanilla's column, among them "Save and Quit to Title" under its translation key
 * menu.returnToMenu; ReplayMod's recording controls (its stand-in) are drawn over it while installed. */
package net.minecraft;

public class class_433 extends class_437 {
    /** showMenu */
    private final boolean field_19319;

    public class_433(boolean showMenu) {
        super(class_2561.method_43471(showMenu ? "menu.game" : "menu.paused"));
        this.field_19319 = showMenu;
    }

    private void button(String key, int x, int y, int w, class_4185.class_4241 action) {
        method_37063(class_4185.method_46430(class_2561.method_43471(key), action).method_46434(x, y, w, 20).method_46431());
    }

    @Override
    protected void method_25426() {
        if (!field_19319) return;
        int x = field_22789 / 2 - 102, y = field_22790 / 4 + 8;
        button("menu.returnToGame", x, y, 204, b -> field_22787.method_1507(null));
        button("gui.advancements", x, y + 24, 98, b -> { });
        button("gui.stats", x + 106, y + 24, 98, b -> { });
        button("menu.sendFeedback", x, y + 48, 98, b -> { });
        button("menu.reportBugs", x + 106, y + 48, 98, b -> { });
        button("menu.options", x, y + 72, 98, b -> field_22787.method_1507(new class_429(this, field_22787.field_1690)));
        button("menu.shareToLan", x + 106, y + 72, 98, b -> { });
        button("menu.returnToMenu", x, y + 96, 204, b -> field_22787.disconnect());
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        super.method_25394(g, mouseX, mouseY, delta);
        g.method_27534(field_22793, field_22785, field_22789 / 2, field_19319 ? 40 : 10, 0xFFFFFFFF);
        com.replaymod.recording.gui.GuiRecordingControls.drawOn(this, g);
    }
}
