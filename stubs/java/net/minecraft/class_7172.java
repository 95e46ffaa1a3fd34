/* Stand-in for Minecraft 1.21.4's class_7172 (SimpleOption): a value of type T. */
package net.minecraft;

public class class_7172<T> {
    private T value;

    public class_7172(T value) { this.value = value; }

    /** getValue */
    public T method_41753() { return value; }

    /** setValue */
    public void method_41748(T value) { this.value = value; }
}
