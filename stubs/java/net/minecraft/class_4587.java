/* Stand-in for Minecraft 1.21.4's class_4587 (MatrixStack): a stack of JOML matrices. */
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>();

    public class_4587() {
        stack.push(new class_4665(new Matrix4f()));
    }

    /** Push. */
    public void method_22903() { stack.push(new class_4665(new Matrix4f(stack.peek().position))); }

    /** Pop. */
    public void method_22909() { stack.pop(); }

    /** Peek. */
    public class_4665 method_23760() { return stack.peek(); }

    /** Translate. */
    public void method_46416(float x, float y, float z) { stack.peek().position.translate(x, y, z); }

    /** Scale. */
    public void method_22905(float x, float y, float z) { stack.peek().position.scale(x, y, z); }

    /** Multiply by a rotation. */
    public void method_22907(Quaternionf rotation) { stack.peek().position.rotate(rotation); }

    /** Stand-in for class_4587.class_4665 (MatrixStack.Entry). */
    public static final class class_4665 {
        final Matrix4f position;

        class_4665(Matrix4f position) { this.position = position; }

        public Matrix4f method_23761() { return position; }
    }
}
