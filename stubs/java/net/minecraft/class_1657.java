/* Stand-in for Minecraft 1.21.4's class_1657 (PlayerEntity): game profile, abilities, display name,
 * experience (level and progress toward the next, with vanilla's points-per-level rule). */
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_1657 extends class_1309 {
    public final GameProfile profile;
    public final class_1656 abilities = new class_1656();
    /** experienceLevel */
    public int field_7520;
    /** experienceProgress (0..1 of the next level) */
    public float field_7510;

    public class_1657(GameProfile profile) {
        this.profile = profile;
        this.uuid = profile.getId();
    }

    public class_1656 method_31549() { return abilities; }

    /** The display name: the profile name as text (PlayerDisplayNameMixin decorates it). */
    public class_2561 method_5476() { return class_2561.method_43470(profile.getName()); }

    /** addExperience: points toward the next levels (none below zero). */
    public void method_7255(int points) {
        field_7510 = Math.max(0, field_7510 + (float) points / method_7349());
        while (field_7510 >= 1) {
            float left = (field_7510 - 1) * method_7349();
            field_7520++;
            field_7510 = left / method_7349();
        }
    }

    /** getNextLevelExperience: points from this level to the next. */
    public int method_7349() {
        return field_7520 >= 30 ? 112 + (field_7520 - 30) * 9 : field_7520 >= 15 ? 37 + (field_7520 - 15) * 5 : 7 + field_7520 * 2;
    }
}
