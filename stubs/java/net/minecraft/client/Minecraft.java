/* Stand-in for Minecraft 1.8.9's net.minecraft.client.Minecraft (SRG names): the client singleton with its data
 * directory, world, render manager, texture manager and resource manager. standin.legacy.LegacyHost creates it. */
package net.minecraft.client;

import java.io.File;

import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.IResourceManager;

public class Minecraft
{
    private static Minecraft theMinecraft;

    /** mcDataDir */
    public final File field_71412_D;
    /** theWorld; null while no world is loaded */
    public WorldClient field_71441_e;
    private final RenderManager renderManager = new RenderManager();
    private final TextureManager textureManager = new TextureManager();
    private final IResourceManager resourceManager = new IResourceManager();

    public Minecraft(File dataDir)
    {
        field_71412_D = dataDir;
        theMinecraft = this;
    }

    /** getMinecraft */
    public static Minecraft func_71410_x()
    {
        return theMinecraft;
    }

    /** getRenderManager */
    public RenderManager func_175598_ae()
    {
        return renderManager;
    }

    /** getTextureManager */
    public TextureManager func_110434_K()
    {
        return textureManager;
    }

    /** getResourceManager */
    public IResourceManager func_110442_L()
    {
        return resourceManager;
    }
}
