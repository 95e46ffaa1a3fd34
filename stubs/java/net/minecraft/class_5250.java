/* Stand-in for Minecraft 1.21.4's class_5250 (MutableText): the one class_2561 implementation. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_5250 implements class_2561 {
    private final Object content;
    private class_2583 style = class_2583.field_24360;
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(Object content) { this.content = content; }

    @Override public Object method_10851() { return content; }

    @Override public class_2583 method_10866() { return style; }

    @Override public List<class_2561> method_10855() { return siblings; }

    /** setStyle */
    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    /** append */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    /**
     * Gives the plain string here, whereas vanilla's toString shows the content together with its
     * style and siblings.
     */
    @Override public String toString() { return getString(); }
}
