/* Stand-in for Minecraft 1.8.9's net.minecraft.util.ResourceLocation: "domain:path", domain "minecraft" when not
 * given; equal when both parts are. */
package net.minecraft.util;

public class ResourceLocation
{
    private final String domain, path;

    public ResourceLocation(String location)
    {
        int colon = location.indexOf(':');
        domain = colon < 0 ? "minecraft" : location.substring(0, colon);
        path = location.substring(colon + 1);
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof ResourceLocation && ((ResourceLocation) o).domain.equals(domain) && ((ResourceLocation) o).path.equals(path);
    }

    @Override
    public int hashCode()
    {
        return 31 * domain.hashCode() + path.hashCode();
    }

    @Override
    public String toString()
    {
        return domain + ":" + path;
    }
}
