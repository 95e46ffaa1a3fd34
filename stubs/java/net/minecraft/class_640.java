/* Stand-in for Minecraft 1.21.4's class_640 (PlayerListEntry): a profile and its latency. */
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_640 {
    private final GameProfile profile;
    public int latency;

    public class_640(GameProfile profile) { this.profile = profile; }

    /** getProfile */
    public GameProfile method_2966() { return profile; }

    /** getLatency */
    public int method_2959() { return latency; }
}
