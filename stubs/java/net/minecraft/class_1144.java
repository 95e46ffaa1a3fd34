/* Stand-in for Minecraft 1.21.4's class_1144 (SoundManager): there is no audio here; it keeps the
 * last sound asked for. */
package net.minecraft;

public class class_1144 {
    public class_1109 last;

    /** play */
    public void method_4873(class_1109 sound) {
        last = sound;
    }
}
