/* Stand-in for Minecraft 1.21.4's class_525 (CreateWorldScreen): "Create New World" makes a world with
 * the local player and an integrated server (class_310.createWorld); Cancel goes back. */
package net.minecraft;

/**
 * Unlike vanilla, the world name is a fixed "New World" drawn as text rather than an editable
 * field, and there are no tabs or game options.
 */
public class class_525 extends class_437 {
    private final class_437 parent;

    private class_525(class_437 parent) {
        super(class_2561.method_43471("selectWorld.create"));
        this.parent = parent;
    }

    /** create: opens the screen. */
    public static void method_31130(class_310 client, class_437 parent) {
        client.method_1507(new class_525(parent));
    }

    @Override
    protected void method_25426() {
        method_37063(class_4185.method_46430(class_2561.method_43471("selectWorld.create"),
                b -> field_22787.createWorld("New World")).method_46434(field_22789 / 2 - 155, field_22790 - 28, 150, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43471("gui.cancel"), b -> method_25419())
                .method_46434(field_22789 / 2 + 5, field_22790 - 28, 150, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
        super.method_25394(g, mouseX, mouseY, delta);
        g.method_27534(field_22793, field_22785, field_22789 / 2, 20, 0xFFFFFFFF);
        g.method_51439(field_22793, class_2561.method_43471("selectWorld.enterName"), field_22789 / 2 - 100, 50, 0xFFA0A0A0, false);
        g.method_51433(field_22793, "New World", field_22789 / 2 - 100, 64, 0xFFFFFFFF, true);
    }

    @Override
    public void method_25419() {
        field_22787.method_1507(parent);
    }
}
