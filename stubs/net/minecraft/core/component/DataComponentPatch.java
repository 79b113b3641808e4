// Stand-in for Minecraft's DataComponentPatch: each changed type maps to its new value, or to none when removed.
package net.minecraft.core.component;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.nbt.Tag;

public record DataComponentPatch(Map<DataComponentType<?>, Optional<Tag>> changes) {
	public SplitResult split() {
		SplitResult splitResult = new SplitResult(new ArrayList<>(), new ArrayList<>());
		changes.forEach((type, value) -> {
			if (value.isPresent()) {
				splitResult.added().add(new TypedDataComponent<>(type, value.get()));
			} else {
				splitResult.removed().add(type);
			}
		});
		return splitResult;
	}

	public record SplitResult(List<TypedDataComponent<?>> added, List<DataComponentType<?>> removed) {
	}
}
