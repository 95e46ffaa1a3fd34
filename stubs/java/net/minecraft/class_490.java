/* Stand-in for Minecraft 1.21.4's class_490 (InventoryScreen): the inventory window texture, its two labels
 * and the player preview through the entity render dispatcher (no items here). */
package net.minecraft;

public class class_490 extends class_465<class_1657> {
    private static final class_2960 TEXTURE = class_2960.method_60656("textures/gui/container/inventory.png");

    private final class_1657 player;

    public class_490(class_1657 player) {
        super(class_2561.method_43471("container.crafting"));
        this.player = player;
    }

    @Override
    protected void method_2389(class_332 g, float delta, int mouseX, int mouseY) {
        g.method_25290(class_1921::method_62277, TEXTURE, field_2776, field_2800, 0, 0, field_2792, field_2779, 256, 256);
        // The player preview, rendered as vanilla's drawEntity does: a whole tick (delta 1).
        field_22787.method_1561().method_3954(player, 0, 0, 0, 1.0F, new class_4587(), new class_4597.class_4598(), 0xF000F0);
    }

    @Override
    protected void method_2388(class_332 g, int mouseX, int mouseY) {
        g.method_51439(field_22793, field_22785, 97, 8, 0x404040, false);
        g.method_51439(field_22793, class_2561.method_43471("container.inventory"), 8, field_2779 - 94, 0x404040, false);
    }
}
