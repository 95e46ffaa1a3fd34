/* Stand-in for Minecraft 1.21.4's class_1007 (PlayerEntityRenderer): fills a player's render state (method_62604)
 * and renders it (method_4054): the model with the skin, the cape, then every feature layer, into a class_4597. */
package net.minecraft;

public class class_1007 extends class_922<class_10055, class_591> {
    public class_1007(class_5617.class_5618 context, boolean slim) {
        super(new class_591(class_5607.method_32110(class_591.method_32039(new class_5605(0.0F), slim), 64, 64).method_32109(), slim));
    }

    public class_10055 method_55269() { return new class_10055(); }

    /** Fills the render state from the player. */
    public void method_62604(class_742 player, class_10055 state, float tickDelta) {
        state.field_53325 = player.method_23317();
        state.field_53326 = player.method_23318();
        state.field_53327 = player.method_23321();
        state.field_53328 = player.field_6012 + tickDelta;
        state.field_53333 = player.method_6059("minecraft:invisibility");
        state.field_53446 = player.method_36454();
        state.field_53451 = (float) Math.min(1.0, Math.hypot(player.velocityX, player.velocityZ) * 4.0);
        // Head yaw is fixed at 0 here; Minecraft derives it from the player's head and body yaw.
        state.headYaw = 0.0F;
        state.pitch = player.pitch;
        state.field_53520 = player.method_52814();
        state.field_53532 = true;
    }

    /** Renders the player: model, cape, feature layers. */
    public void method_4054(class_10055 state, class_4587 matrices, class_4597 consumers, int light) {
        matrices.method_22903();
        // The state's body yaw is not applied here; Minecraft turns the model by it before
        // drawing.
        matrices.method_22907(class_7833.field_40718.rotation((float) Math.PI));
        matrices.method_46416(0.0F, -1.501F, 0.0F);
        if (!state.field_53333 && state.field_53520 != null) {
            field_4737.root.method_22698(matrices, consumers.getBuffer(class_1921.method_23578(state.field_53520.comp_1626())),
                    light, class_4608.field_21444);
            if (state.field_53532 && state.field_53520.comp_1627() != null)
                field_4737.field_3391.method_22698(matrices, consumers.getBuffer(class_1921.method_23572(state.field_53520.comp_1627())),
                        light, class_4608.field_21444);
        }
        for (class_3887<class_10055, class_591> feature : field_4738)
            feature.method_4199(matrices, consumers, light, state, state.headYaw, state.pitch);
        matrices.method_22909();
    }

    /** First-person right arm. */
    public void method_4220(class_4587 matrices, class_4597 consumers, int light, class_2960 skin, boolean sleeveVisible) {
        method_23205(matrices, consumers, light, skin, field_4737.field_3401, sleeveVisible);
    }

    private void method_23205(class_4587 matrices, class_4597 consumers, int light, class_2960 skin, class_630 arm,
                              boolean sleeveVisible) {
        // sleeveVisible is ignored here; Minecraft sets the sleeve's visibility from it.
        arm.method_22698(matrices, consumers.getBuffer(class_1921.method_23578(skin)), light, class_4608.field_21444);
    }
}
