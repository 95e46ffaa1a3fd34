/* Stand-in for DataFixerUpper's Codec: only decoding (parse) is used. */
package com.mojang.serialization;

public interface Codec<A> {
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);
}
