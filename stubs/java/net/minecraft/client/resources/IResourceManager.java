/* Stand-in for Minecraft 1.8.9's net.minecraft.client.resources.IResourceManager (an interface there; here the one
 * implementation the host needs): serves a blank transparent 256x256 PNG for textures/gui/widgets.png and icons.png,
 * the vanilla art being unavailable; anything else is not found. */
package net.minecraft.client.resources;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;

import javax.imageio.ImageIO;

import net.minecraft.util.ResourceLocation;

public class IResourceManager
{
    private static final Set<ResourceLocation> BLANK = Set.of(new ResourceLocation("textures/gui/widgets.png"),
            new ResourceLocation("textures/gui/icons.png"));

    /** getResource */
    public IResource func_110536_a(ResourceLocation location) throws IOException
    {
        if (!BLANK.contains(location))
        {
            throw new FileNotFoundException(location.toString());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(256, 256, BufferedImage.TYPE_INT_ARGB), "png", png);
        return () -> new ByteArrayInputStream(png.toByteArray());
    }
}
