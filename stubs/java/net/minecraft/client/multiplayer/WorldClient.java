/* Stand-in for Minecraft 1.8.9's net.minecraft.client.multiplayer.WorldClient (the client world; the time members are
 * World's in 1.8.9): only the time of day, a number that is set and read. */
package net.minecraft.client.multiplayer;

public class WorldClient
{
    private long worldTime;

    /** setWorldTime */
    public void func_72877_b(long time)
    {
        worldTime = time;
    }

    /** getWorldTime */
    public long func_72820_D()
    {
        return worldTime;
    }
}
