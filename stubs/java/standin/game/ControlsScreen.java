/* Stand-in for Minecraft 1.21.4's Controls / Key Binds screen (Options → Controls...): the options' key
 * list (class_315.field_1839) in its order, a translated header where the category changes, then each
 * binding's translated name and its key. Rebinding is not stood in for. */
package standin.game;

import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class ControlsScreen extends class_437 {
    private final class_437 parent;

    public ControlsScreen(class_437 parent) {
        super(class_2561.method_43471("controls.keybinds.title"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.done"), b -> method_25419())
                .method_46434(field_22789 / 2 - 100, field_22790 - 24, 200, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        super.method_25394(g, mouseX, mouseY, delta);
        g.method_27534(field_22793, field_22785, field_22789 / 2, 6, 0xFFFFFFFF);
        int y = 18;
        String category = null;
        for (class_304 key : field_22787.field_1690.field_1839) {
            if (!key.method_1423().equals(category)) {
                category = key.method_1423();
                g.method_27534(field_22793, class_2561.method_43471(category), field_22789 / 2, y, 0xFFFFFF55);
                y += 10;
            }
            g.method_51439(field_22793, class_2561.method_43471(key.method_1431()), field_22789 / 2 - 110, y, 0xFFFFFFFF, true);
            g.method_51439(field_22793, key.method_16007(), field_22789 / 2 + 50, y, 0xFFAAAAAA, true);
            y += 10;
        }
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
