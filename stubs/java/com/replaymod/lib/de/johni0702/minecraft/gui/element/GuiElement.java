/* Stand-in for jGui's GuiElement (the GUI library ReplayMod bundles): a labelled box with a
 * position set by its container's layout, drawn as a plain button face. */
package com.replaymod.lib.de.johni0702.minecraft.gui.element;

import net.minecraft.class_327;
import net.minecraft.class_332;

public class GuiElement {
    public final String label;
    public int x, y, width, height;

    public GuiElement(String label, int width, int height) {
        this.label = label;
        this.width = width;
        this.height = height;
    }

    public void draw(class_332 g, class_327 font) {
        g.method_25294(x, y, x + width, y + height, 0xC0303038);
        g.method_51433(font, label, x + (width - font.method_1727(label)) / 2, y + (height - 8) / 2, 0xFFFFFFFF, true);
    }
}
