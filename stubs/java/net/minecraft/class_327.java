/* Stand-in for Minecraft 1.21.4's class_327 (TextRenderer): a plain Java2D font; widths are in GUI
 * units. class_332 draws with the same font, so measured and drawn text agree. */
package net.minecraft;

import java.awt.Font;
import java.awt.font.FontRenderContext;

public class class_327 {
    /** fontHeight */
    public final int field_2000 = 9;
    /** The font drawn in GUI units (class_332 scales it to window pixels). */
    public final Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 1).deriveFont(9f);
    private final FontRenderContext frc = new FontRenderContext(null, true, true);

    /** getWidth */
    public int method_1727(String text) {
        return (int) Math.ceil(font.getStringBounds(text, frc).getWidth());
    }

    /** getWidth of a text */
    public int method_27525(class_2561 text) {
        return method_1727(text.getString());
    }

    /** trimToWidth: the longest prefix that fits. */
    public String method_27523(String text, int width) {
        int n = text.length();
        while (n > 0 && method_1727(text.substring(0, n)) > width) n--;
        return text.substring(0, n);
    }
}
