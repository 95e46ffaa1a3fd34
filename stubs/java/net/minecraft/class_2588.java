/* Stand-in for Minecraft 1.21.4's class_2588 (TranslatableTextContent): a key and its arguments,
 * translated through the en_us.json language files found on the classpath (standin.game.Lang). */
package net.minecraft;

public final class class_2588 {
    private final String key;
    private final Object[] args;

    public class_2588(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    /** getKey */
    public String method_11022() { return key; }

    public String getString() {
        String s = standin.game.Lang.get(key);
        if (args.length == 0) return s;
        Object[] a = new Object[args.length];
        for (int i = 0; i < a.length; i++) a[i] = args[i] instanceof class_2561 t ? t.getString() : args[i];
        try {
            return String.format(s, a);
        } catch (RuntimeException e) {
            return s;
        }
    }
}
