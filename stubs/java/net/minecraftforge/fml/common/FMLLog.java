/* Stand-in for Forge 1.8.9's net.minecraftforge.fml.common.FMLLog: String.format messages printed to the console. */
package net.minecraftforge.fml.common;

public class FMLLog
{
    public static void info(String format, Object... data)
    {
        System.out.println("[FML/INFO] " + String.format(format, data));
    }

    public static void warning(String format, Object... data)
    {
        System.out.println("[FML/WARN] " + String.format(format, data));
    }
}
