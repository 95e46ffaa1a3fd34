/* Stand-in for Minecraft 1.8.9's net.minecraft.client.renderer.entity.RenderManager: only the debug bounding box flag
 * (hitboxes) that F3 + B flips. */
package net.minecraft.client.renderer.entity;

public class RenderManager
{
    private boolean debugBoundingBox;

    /** isDebugBoundingBox */
    public boolean func_178634_b()
    {
        return debugBoundingBox;
    }

    /** setDebugBoundingBox */
    public void func_178629_b(boolean debugBoundingBox)
    {
        this.debugBoundingBox = debugBoundingBox;
    }
}
