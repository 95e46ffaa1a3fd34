/* Stand-in for Minecraft 1.21.4's class_303 (ChatHudLine): only its nested Visible line. */
package net.minecraft;

public final class class_303 {
    private class_303() {}

    /** Visible: the tick it was added and its text. */
    public record class_7590(int comp_895, class_5481 comp_896) {
    }
}
