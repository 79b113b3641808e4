// Stand-in for DataFixerUpper's DynamicOps: marks the data format a codec works in.
package com.mojang.serialization;

public interface DynamicOps<T> {
}
