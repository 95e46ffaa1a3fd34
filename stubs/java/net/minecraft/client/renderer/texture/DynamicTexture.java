/* Stand-in for Minecraft 1.8.9's net.minecraft.client.renderer.texture.DynamicTexture: keeps the image it is made from
 * (the real one uploads it to OpenGL), so the host can write it out. */
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;

public class DynamicTexture
{
    private final BufferedImage image;

    public DynamicTexture(BufferedImage image)
    {
        this.image = image;
    }

    public BufferedImage getImage()
    {
        return image;
    }
}
