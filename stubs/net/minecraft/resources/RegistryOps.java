// Stand-in for Minecraft's RegistryOps: ops that carry the registries codecs look ids up in.
package net.minecraft.resources;

import com.mojang.serialization.DynamicOps;

import net.minecraft.core.RegistryAccess;

public record RegistryOps<T>(RegistryAccess registryAccess) implements DynamicOps<T> {
}
