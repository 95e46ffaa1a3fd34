/* Stand-in for Forge 1.8.9's net.minecraftforge.client.event.GuiScreenEvent: the screen (public field gui), and
 * DrawScreenEvent.Pre posted before the screen draws. */
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiScreen;

public class GuiScreenEvent
{
    public final GuiScreen gui;

    public GuiScreenEvent(GuiScreen gui)
    {
        this.gui = gui;
    }

    public static class DrawScreenEvent extends GuiScreenEvent
    {
        public DrawScreenEvent(GuiScreen gui)
        {
            super(gui);
        }

        public static class Pre extends DrawScreenEvent
        {
            public Pre(GuiScreen gui)
            {
                super(gui);
            }
        }
    }
}
