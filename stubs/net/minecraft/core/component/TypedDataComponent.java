// Stand-in for Minecraft's TypedDataComponent; the value is kept as its NBT tag.
package net.minecraft.core.component;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Optional;

import net.minecraft.nbt.Tag;

public record TypedDataComponent<T>(DataComponentType<T> type, Tag value) {
	public DataResult<Tag> encodeValue(DynamicOps<Tag> ops) {
		return new DataResult<>(Optional.of(value));
	}
}
