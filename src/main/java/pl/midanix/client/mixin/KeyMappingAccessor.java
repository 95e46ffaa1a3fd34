/*
 * Exposes the static field_1656 map of class_304, from String to Integer, through a generated
 * accessor.
 */
package pl.midanix.client.mixin;

import java.util.Map;

import net.minecraft.class_304;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_304.class)
public interface KeyMappingAccessor
{
    @Accessor("field_1656")
    static Map<String, Integer> nexa$categorySortOrder()
    {
        // Mixin replaces this body; the AssertionError is reached only if the accessor was not
        // applied.
        throw new AssertionError();
    }
}
