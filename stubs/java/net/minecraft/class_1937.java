/* Stand-in for Minecraft 1.21.4's class_1937 (World): dimension, players, time of day, particles, as plain fields. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1937 {
    /** The Overworld's key. */
    public static final String field_25179 = "minecraft:overworld";
    /** The Nether's key. */
    public static final String field_25180 = "minecraft:the_nether";

    public String dimension = field_25179;
    public final List<class_1657> players = new ArrayList<>();
    public final class_5269 properties = new class_5269();
    /** Particles added, in order (effect, then x, y, z, vx, vy, vz). */
    public final List<Object[]> particles = new ArrayList<>();

    public String method_27983() { return dimension; }

    public List<class_1657> method_18456() { return players; }

    public class_5269 method_28104() { return properties; }

    public void method_8406(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {
        if (particles.size() >= 1000) particles.remove(0);
        particles.add(new Object[]{effect, x, y, z, vx, vy, vz});
    }
}
