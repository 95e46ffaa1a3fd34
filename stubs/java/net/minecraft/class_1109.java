/* Stand-in for Minecraft 1.21.4's class_1109 (PositionedSoundInstance): a sound and its pitch. */
package net.minecraft;

public class class_1109 {
    public final class_2960 sound;
    public final float pitch;

    private class_1109(class_2960 sound, float pitch) {
        this.sound = sound;
        this.pitch = pitch;
    }

    /** master (UI sound) */
    public static class_1109 method_47978(class_2960 sound, float pitch) {
        return new class_1109(sound, pitch);
    }
}
