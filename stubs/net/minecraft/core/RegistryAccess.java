// Stand-in for Minecraft's RegistryAccess: one registry per key, made on first use.
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryOps;

public class RegistryAccess {
	private final Map<Registries<?>, Registry<?>> registries = new HashMap<>();

	@SuppressWarnings("unchecked")
	public <T> Registry<T> lookupOrThrow(Registries<T> key) {
		// Unknown keys get an empty registry; Minecraft throws instead.
		return (Registry<T>) registries.computeIfAbsent(key, newKey -> new Registry<>());
	}

	public <T> RegistryOps<T> createSerializationContext(DynamicOps<T> ops) {
		return new RegistryOps<>(this);
	}
}
