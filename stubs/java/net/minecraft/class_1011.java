/* Stand-in for Minecraft 1.21.4's class_1011 (NativeImage): an ARGB image backed by a java.awt BufferedImage. */
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class class_1011 implements AutoCloseable {
    public BufferedImage image;

    public class_1011(int width, int height, boolean useStb) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    private class_1011(BufferedImage image) { this.image = image; }

    /** Reads a PNG. */
    public static class_1011 method_4309(InputStream in) throws IOException {
        BufferedImage read = ImageIO.read(in);
        if (read == null) throw new IOException("Bad PNG image");
        BufferedImage argb = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_ARGB);
        argb.getGraphics().drawImage(read, 0, 0, null);
        return new class_1011(argb);
    }

    /** Reads a PNG from bytes. */
    public static class_1011 method_49277(byte[] bytes) throws IOException { return method_4309(new ByteArrayInputStream(bytes)); }

    public int method_4307() { return image.getWidth(); }

    public int method_4323() { return image.getHeight(); }

    /** ARGB colour of a pixel. */
    public int method_61940(int x, int y) { return image.getRGB(x, y); }

    public void method_61941(int x, int y, int argb) { image.setRGB(x, y, argb); }

    /**
     * Only drops the reference, so later calls fail with NullPointerException, where Minecraft
     * throws IllegalStateException for a closed image.
     */
    @Override
    public void close() { image = null; }
}
