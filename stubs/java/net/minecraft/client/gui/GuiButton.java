/* Stand-in for Minecraft 1.8.9's net.minecraft.client.gui.GuiButton (with Forge's packedFGColour): label, enabled
 * flag and label colour override (0 = the default colours). */
package net.minecraft.client.gui;

public class GuiButton
{
    /** displayString */
    public String field_146126_j;
    /** enabled */
    public boolean field_146124_l = true;
    public int packedFGColour;

    public GuiButton(String displayString)
    {
        field_146126_j = displayString;
    }
}
