// Stand-in for Minecraft's CompoundTag; a missing or mistyped key reads as empty.
package net.minecraft.nbt;

import java.util.Set;

import net.kyori.adventure.nbt.CompoundBinaryTag;

/**
 * Read-only; Minecraft's CompoundTag also has put and remove.
 */
public class CompoundTag extends Tag {
	public CompoundTag(CompoundBinaryTag tag) {
		super(tag);
	}

	private CompoundBinaryTag compound() {
		return (CompoundBinaryTag) tag;
	}

	public CompoundTag getCompoundOrEmpty(String key) {
		return new CompoundTag(compound().getCompound(key));
	}

	public ListTag getListOrEmpty(String key) {
		return new ListTag(compound().getList(key));
	}

	public Set<String> keySet() {
		return compound().keySet();
	}

	public int getIntOr(String key, int defaultValue) {
		return compound().getInt(key, defaultValue);
	}

	public boolean isEmpty() {
		return compound().size() == 0;
	}
}
