// Stand-in for Minecraft's Level: only its registries.
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;

public class Level {
	private final RegistryAccess registryAccess;

	public Level(RegistryAccess registryAccess) {
		this.registryAccess = registryAccess;
	}

	public RegistryAccess registryAccess() {
		return registryAccess;
	}
}
