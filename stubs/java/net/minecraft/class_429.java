/* Stand-in for Minecraft 1.21.4's class_429 (OptionsScreen): the FOV slider, in a world the difficulty
 * button with its lock, the sub-screen buttons (only Controls... opens a screen) and Done. */
package net.minecraft;

import java.util.List;

public class class_429 extends class_437 {
    private final class_437 parent;
    private final class_315 options;

    public class_429(class_437 parent, class_315 options) {
        super(class_2561.method_43471("options.title"));
        this.parent = parent;
        this.options = options;
    }

    @Override
    protected void method_25426() {
        int x = field_22789 / 2 - 155, y = field_22790 / 6 + 18;
        method_37063(new class_357(x, y, 150, 20, class_2561.method_43470(""), (options.method_41808().method_41753() - 30) / 80.0) {
            { method_25346(); }

            @Override
            protected void method_25346() {
                method_25355(class_2561.method_43471("options.fov").method_10852(class_2561.method_43470(": " + options.method_41808().method_41753())));
            }

            @Override
            protected void method_25344() {
                options.method_41808().method_41748((int) Math.round(30 + field_22753 * 80));
            }
        });
        if (field_22787.field_1687 != null) {
            method_37063(new class_5676<>(x + 160, y, 130, 20, class_2561.method_43471("options.difficulty"),
                    List.of("peaceful", "easy", "normal", "hard"), "normal", d -> class_2561.method_43471("options.difficulty." + d)));
            // Pressing the padlock here only flips its locked flag, while vanilla first asks for
            // confirmation and then locks the world's difficulty.
            method_37063(new class_347(x + 290, y, b -> ((class_347) b).method_1962(!((class_347) b).method_1965())));
        }
        String[] keys = { "options.skinCustomisation", "options.sounds", "options.video", "options.controls",
                "options.language", "options.chat", "options.resourcepack", "options.accessibility" };
        for (int i = 0; i < keys.length; i++) {
            boolean controls = keys[i].equals("options.controls");
            method_37063(class_4185.method_46430(class_2561.method_43471(keys[i]),
                            b -> { if (controls) field_22787.method_1507(new standin.game.ControlsScreen(this)); })
                    .method_46434(x + (i % 2) * 160, y + 48 + (i / 2) * 24, 150, 20).method_46431());
        }
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> method_25419())
                .method_46434(field_22789 / 2 - 100, field_22790 / 6 + 168, 200, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        super.method_25394(g, mouseX, mouseY, delta);
        g.method_27534(field_22793, field_22785, field_22789 / 2, 15, 0xFFFFFFFF);
    }

    @Override
    public void method_25419() {
        // This only returns to the parent screen; vanilla also writes the options to disk when
        // this screen is left.
        field_22787.method_1507(parent);
    }
}
