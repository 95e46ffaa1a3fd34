/* Stand-in for Minecraft 1.21.4's class_1309 (LivingEntity): the set of active status effects. */
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public class class_1309 extends class_1297 {
    /** Active effects, by the ids in class_1294. */
    public final Set<String> effects = new HashSet<>();

    public boolean method_6059(String effect) { return effects.contains(effect); }
}
