/* Stand-in for Minecraft 1.21.4's class_2394 (ParticleEffect): a particle type, by id. */
package net.minecraft;

public class class_2394 {
    public final String id;

    public class_2394(String id) { this.id = id; }

    @Override public String toString() { return id; }
}
