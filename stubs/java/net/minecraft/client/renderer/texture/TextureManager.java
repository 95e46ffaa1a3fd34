/* Stand-in for Minecraft 1.8.9's net.minecraft.client.renderer.texture.TextureManager: keeps the textures registered
 * under each location (nothing goes to the GPU); deleting one takes it out, so the vanilla sheet applies again. */
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class TextureManager
{
    private final Map<ResourceLocation, DynamicTexture> textures = new HashMap<>();

    /** loadTexture (takes an ITextureObject in 1.8.9; DynamicTexture is the only one used here) */
    public boolean func_110579_a(ResourceLocation location, DynamicTexture texture)
    {
        textures.put(location, texture);
        return true;
    }

    /** getTexture; null when nothing is registered there */
    public DynamicTexture func_110581_b(ResourceLocation location)
    {
        return textures.get(location);
    }

    /** deleteTexture */
    public void func_147645_c(ResourceLocation location)
    {
        textures.remove(location);
    }
}
