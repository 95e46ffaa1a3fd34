/* Stand-in for Minecraft 1.21.4's class_1294 (StatusEffects): the effect ids the code checks. */
package net.minecraft;

public class class_1294 {
    /** Blindness. */
    public static final String field_5919 = "minecraft:blindness";
    /** Darkness. */
    public static final String field_38092 = "minecraft:darkness";
}
