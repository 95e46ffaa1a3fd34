/* Stand-in for Minecraft 1.21.4's class_746 (ClientPlayerEntity): the local player. */
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_742 {
    /** The hotbar slot selected (0-8; vanilla keeps it in the player's inventory). */
    public int selectedSlot;

    public class_746(class_1937 world, GameProfile profile) {
        super(world, profile);
    }
}
