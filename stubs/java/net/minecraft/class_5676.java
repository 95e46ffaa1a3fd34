/* Stand-in for Minecraft 1.21.4's class_5676 (CyclingButtonWidget): "Option: value", a press moves
 * to the next value. */
package net.minecraft;

import java.util.List;
import java.util.function.Function;

public class class_5676<T> extends class_4264 {
    private final class_2561 option;
    private final List<T> values;
    private final Function<T, class_2561> names;
    private int index;

    public class_5676(int x, int y, int width, int height, class_2561 option, List<T> values, T value,
            Function<T, class_2561> names) {
        super(x, y, width, height, option);
        this.option = option;
        this.values = values;
        this.names = names;
        this.index = Math.max(0, values.indexOf(value));
        update();
    }

    /** getValue */
    public T method_32603() { return values.get(index); }

    @Override
    public void method_25306() {
        // Always steps forward here, whereas vanilla steps backward while Shift is held.
        index = (index + 1) % values.size();
        update();
    }

    private void update() {
        method_25355(class_2561.method_43470(option.getString() + ": ").method_10852(names.apply(values.get(index))));
    }
}
