/* Stand-in for Minecraft 1.21.4's class_898 (EntityRenderDispatcher): the debug-hitbox flag (F3+B) and rendering of
 * players through their class_1007, with the hitbox drawn by method_3956 when the flag is on. */
package net.minecraft;

public class class_898 {
    public boolean renderHitboxes;
    private class_1007 wide, slim;

    public boolean method_3958() { return renderHitboxes; }

    public void method_3955(boolean value) { renderHitboxes = value; }

    public class_1007 playerRenderer(class_742 player) {
        if (player.method_52814().comp_1629() == class_8685.class_7920.field_41122)
            return slim != null ? slim : (slim = new class_1007(new class_5617.class_5618(), true));
        return wide != null ? wide : (wide = new class_1007(new class_5617.class_5618(), false));
    }

    /** Renders an entity (players only here) at x, y, z relative to the camera. */
    public void method_3954(class_1297 entity, double x, double y, double z, float tickDelta, class_4587 matrices,
                            class_4597 consumers, int light) {
        if (!(entity instanceof class_742 player)) return;
        class_1007 renderer = playerRenderer(player);
        class_10055 state = renderer.method_55269();
        renderer.method_62604(player, state, tickDelta);
        matrices.method_22903();
        matrices.method_46416((float) x, (float) y, (float) z);
        renderer.method_4054(state, matrices, consumers, light);
        if (renderHitboxes && !state.field_53333)
            method_3956(matrices, consumers.getBuffer(class_1921.method_23594()), new class_238(-0.3, 0, -0.3, 0.3, 1.8, 0.3), 1.0F, 1.0F, 1.0F);
        matrices.method_22909();
    }

    /** Draws an entity's hitbox in the colour given (white for the bounding box). */
    private static void method_3956(class_4587 matrices, class_4588 vertices, class_238 box, float red, float green, float blue) {
        class_9974.method_62295(matrices, vertices, box, red, green, blue, 1.0F);
    }
}
