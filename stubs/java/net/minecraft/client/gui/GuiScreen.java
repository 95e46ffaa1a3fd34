/* Stand-in for Minecraft 1.8.9's net.minecraft.client.gui.GuiScreen: only its button list. */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiScreen
{
    /** buttonList */
    protected List<GuiButton> field_146292_n = new ArrayList<>();
}
