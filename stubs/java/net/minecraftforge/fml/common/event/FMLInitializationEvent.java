/* Stand-in for Forge 1.8.9's net.minecraftforge.fml.common.event.FMLInitializationEvent: the init lifecycle event
 * (carries nothing the mod reads). */
package net.minecraftforge.fml.common.event;

public class FMLInitializationEvent
{
}
