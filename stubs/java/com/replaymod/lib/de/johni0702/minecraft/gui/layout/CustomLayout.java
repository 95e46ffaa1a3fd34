/* Stand-in for jGui's CustomLayout: subclasses override layout(...) and place each element with
 * pos(element, x, y). */
package com.replaymod.lib.de.johni0702.minecraft.gui.layout;

import com.replaymod.lib.de.johni0702.minecraft.gui.container.GuiScreen;
import com.replaymod.lib.de.johni0702.minecraft.gui.element.GuiElement;

public abstract class CustomLayout {
    protected void pos(GuiElement element, int x, int y) {
        element.x = x;
        element.y = y;
    }

    public abstract void layout(GuiScreen container, int width, int height);
}
