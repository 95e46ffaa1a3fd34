/* Stand-in for Minecraft 1.21.4's class_338 (ChatHud): the visible lines, newest first, each drawn
 * over its own black bar; lines fade out after 10 seconds unless the chat is focused. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one visible line per message, with no wrapping and no cap on their number, unlike vanilla,
 * which splits messages to the chat width and keeps at most 100.
 */
public class class_338 {
    /** client */
    private final class_310 field_2062;
    /** visibleMessages */
    private final List<class_303.class_7590> field_2064 = new ArrayList<>();
    /** scrolledLines */
    private int field_2066;
    private int ticks;

    public class_338(class_310 client) {
        this.field_2062 = client;
    }

    /** render */
    public void method_1805(class_332 g, int currentTick, int mouseX, int mouseY, boolean focused) {
        ticks = currentTick;
        if (method_23677() || field_2064.isEmpty()) return;
        float scale = (float) method_1814();
        int width = (int) Math.ceil(method_1811() / scale);
        int bottom = (int) Math.floor((g.method_51443() - 40) / scale);
        int lineHeight = method_44752();
        double textOpacity = field_2062.field_1690.method_42542().method_41753() * 0.9 + 0.1;
        double bgOpacity = field_2062.field_1690.method_42550().method_41753();
        g.method_51448().method_22903();
        g.method_51448().method_22905(scale, scale, 1);
        g.method_51448().method_46416(4, 0, 0);
        for (int j = 0; j + field_2066 < field_2064.size() && j < method_1813(); j++) {
            class_303.class_7590 line = field_2064.get(j + field_2066);
            int age = currentTick - line.comp_895();
            if (!focused && age >= 200) continue;
            double fade = focused ? 1 : Math.pow(Math.max(0, Math.min(1, (1 - age / 200.0) * 10)), 2);
            int y = bottom - j * lineHeight;
            g.method_25294(-4, y - lineHeight, width + 8, y, (int) (255 * fade * bgOpacity) << 24);
            int alpha = (int) (255 * fade * textOpacity);
            if (alpha > 3) g.method_51430(field_2062.field_1772, line.comp_896(), 0, y - lineHeight + 1, alpha << 24 | 0xFFFFFF, true);
        }
        g.method_51448().method_22909();
    }

    /** addMessage */
    public void method_1812(class_2561 message) {
        org.slf4j.LoggerFactory.getLogger("Minecraft").info("[CHAT] {}", message.getString());
        field_2064.add(0, new class_303.class_7590(ticks, message.method_30937()));
    }

    /** getVisibleLineCount */
    public int method_1813() {
        // Fixed at 20 or 10 lines, where vanilla derives the count from the chat height options.
        return field_2062.field_1755 instanceof class_408 ? 20 : 10;
    }

    /** getWidth */
    public int method_1811() { return 320; }

    /** getChatScale */
    public double method_1814() { return 1.0; }

    /** getLineHeight */
    protected int method_44752() { return 9; }

    /** isChatHidden */
    protected boolean method_23677() { return false; }
}
