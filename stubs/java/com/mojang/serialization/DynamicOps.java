/* Stand-in for DataFixerUpper's DynamicOps: names the serialised form a Codec reads (here only JSON). */
package com.mojang.serialization;

public interface DynamicOps<T> {
}
