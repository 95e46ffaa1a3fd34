/* Stand-in for Minecraft 1.21.4's class_2561 (Text): a content, a style and sibling texts;
 * getString() is the content followed by the siblings. */
package net.minecraft;

import java.util.List;

public interface class_2561 {
    /** The content: a String (literal) or a class_2588 (translatable). */
    Object method_10851();

    class_2583 method_10866();

    List<class_2561> method_10855();

    default String getString() {
        StringBuilder sb = new StringBuilder();
        Object c = method_10851();
        sb.append(c instanceof class_2588 t ? t.getString() : String.valueOf(c));
        for (class_2561 s : method_10855()) sb.append(s.getString());
        return sb.toString();
    }

    default class_5481 method_30937() { return new class_5481(this); }

    static class_5250 method_43470(String text) { return new class_5250(text); }

    static class_5250 method_43471(String key) { return new class_5250(new class_2588(key)); }

    static class_5250 method_43469(String key, Object... args) { return new class_5250(new class_2588(key, args)); }
}
