/* Stand-in for Minecraft 1.21.4's class_3300 (ResourceManager): resources are assets/<ns>/<path> on
 * the classpath. */
package net.minecraft;

import java.util.Optional;

public class class_3300 {
    /** getResource */
    public Optional<class_3298> method_14486(class_2960 id) {
        String name = "assets/" + id.method_12836() + "/" + id.method_12832();
        return ClassLoader.getSystemResource(name) == null ? Optional.empty() : Optional.of(new class_3298(name));
    }
}
