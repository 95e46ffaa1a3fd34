/* Stand-in for Minecraft 1.21.4's class_2398 (ParticleTypes): the particles the companion trail uses. */
package net.minecraft;

public class class_2398 {
    public static final class_2394 field_27783 = new class_2394("minecraft:flame");
    public static final class_2394 field_11207 = new class_2394("minecraft:end_rod");
    public static final class_2394 field_23190 = new class_2394("minecraft:portal");
}
