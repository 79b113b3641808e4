// Stand-in for Minecraft's TagValueOutput: holds the compound tag an entity saves itself to.
package net.minecraft.world.level.storage;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;

public class TagValueOutput {
	public CompoundTag result;

	public static TagValueOutput createWithContext(ProblemReporter problemReporter, RegistryAccess registryAccess) {
		return new TagValueOutput();
	}

	public CompoundTag buildResult() {
		return result;
	}
}
