/* Stand-in game internals: the frame being drawn. Everything a frame shows is painted into this
 * image (class_332 for the GUI, the render stand-ins for glass and world); screenshots save it. */
package standin.game;

import java.awt.image.BufferedImage;

public final class Frame {
    /** The current frame, window-pixel sized. */
    public static BufferedImage image = new BufferedImage(854, 480, BufferedImage.TYPE_INT_RGB);

    private Frame() {}

    /** A fresh black frame of the given size. */
    public static void begin(int width, int height) {
        if (image.getWidth() != width || image.getHeight() != height) {
            image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        }
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(java.awt.Color.BLACK);
        g.fillRect(0, 0, width, height);
        g.dispose();
    }
}
