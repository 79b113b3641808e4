// Stand-in for Minecraft's ListTag.
package net.minecraft.nbt;

import net.kyori.adventure.nbt.ListBinaryTag;

/**
 * Read-only, unlike Minecraft's mutable ListTag.
 */
public class ListTag extends Tag {
	public ListTag(ListBinaryTag tag) {
		super(tag);
	}

	public int size() {
		return ((ListBinaryTag) tag).size();
	}

	public CompoundTag getCompoundOrEmpty(int index) {
		return new CompoundTag(((ListBinaryTag) tag).getCompound(index));
	}
}
