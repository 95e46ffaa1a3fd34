/* Stand-in for Minecraft 1.21.4's class_742 (AbstractClientPlayerEntity): a player in the client world, with its skin textures. */
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_742 extends class_1657 {
    public final class_1937 world;
    public class_8685 skin;

    public class_742(class_1937 world, GameProfile profile) {
        super(profile);
        this.world = world;
        // Vanilla's default skin: wide or slim by the UUID, no cape.
        boolean slim = (profile.getId().hashCode() & 1) == 1;
        this.skin = new class_8685(class_2960.method_60656(slim ? "textures/entity/player/slim/alex.png"
                : "textures/entity/player/wide/steve.png"), null, null, null,
                slim ? class_8685.class_7920.field_41122 : class_8685.class_7920.field_41123, true);
    }

    public class_8685 method_52814() { return skin; }
}
