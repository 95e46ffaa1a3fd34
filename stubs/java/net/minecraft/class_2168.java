/* Stand-in for Minecraft 1.21.4's class_2168 (ServerCommandSource): who runs a command. */
package net.minecraft;

public class class_2168 {
    public final String name;

    public class_2168(String name) { this.name = name; }
}
