/* Stand-in for Minecraft 1.21.4's class_5481 (OrderedText): here the text it was made from. */
package net.minecraft;

public final class class_5481 {
    public final class_2561 text;

    public class_5481(class_2561 text) { this.text = text; }
}
