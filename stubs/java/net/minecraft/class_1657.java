/* Stand-in for Minecraft 1.21.4's class_1657 (PlayerEntity): game profile, abilities, display name. */
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_1309 {
    public final GameProfile profile;
    public final class_1656 abilities = new class_1656();

    public class_1657(GameProfile profile) {
        this.profile = profile;
        this.uuid = profile.getId();
    }

    public class_1656 method_31549() { return abilities; }

    /** The display name: the profile name as text (PlayerDisplayNameMixin decorates it). */
    public class_2561 method_5476() { return class_2561.method_43470(profile.getName()); }
}
