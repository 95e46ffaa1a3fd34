/* Stand-in for jGui's GuiScreen: a container of elements with an optional title and layout; the
 * layout runs on every draw; display() shows it as the current Minecraft screen. */
package com.replaymod.lib.de.johni0702.minecraft.gui.container;

import java.util.ArrayList;
import java.util.List;

import com.replaymod.lib.de.johni0702.minecraft.gui.element.GuiElement;
import com.replaymod.lib.de.johni0702.minecraft.gui.layout.CustomLayout;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class GuiScreen {
    public final List<GuiElement> elements = new ArrayList<>();
    public CustomLayout layout;
    public String title;

    public void draw(class_332 g, class_327 font, int width, int height) {
        if (layout != null) layout.layout(this, width, height);
        if (title != null) g.method_51433(font, title, (width - font.method_1727(title)) / 2, 15, 0xFFFFFFFF, true);
        for (GuiElement e : elements) e.draw(g, font);
    }

    public void display() {
        class_310.method_1551().method_1507(new MinecraftScreen());
    }

    /** The Minecraft screen that shows this container. */
    public class MinecraftScreen extends class_437 {
        MinecraftScreen() {
            super(class_2561.method_43470(title == null ? "" : title));
        }

        @Override
        public void method_25394(class_332 g, int mouseX, int mouseY, float delta) {
            super.method_25394(g, mouseX, mouseY, delta);
            draw(g, field_22793, field_22789, field_22790);
        }
    }
}
