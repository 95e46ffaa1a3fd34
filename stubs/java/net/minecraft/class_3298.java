/* Stand-in for Minecraft 1.21.4's class_3298 (Resource): one classpath resource. */
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;

public class class_3298 {
    private final String name;

    public class_3298(String name) { this.name = name; }

    /** getInputStream */
    public InputStream method_14482() throws IOException {
        InputStream in = ClassLoader.getSystemResourceAsStream(name);
        if (in == null) throw new IOException(name);
        return in;
    }
}
