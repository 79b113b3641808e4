// Stand-in for Minecraft's NBT tag: wraps an adventure-nbt tag, equal by value, written as SNBT.
package net.minecraft.nbt;

import java.io.IOException;
import java.io.UncheckedIOException;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.TagStringIO;

public class Tag {
	public final BinaryTag tag;

	public Tag(BinaryTag tag) {
		this.tag = tag;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Tag otherTag && tag.equals(otherTag.tag);
	}

	@Override
	public int hashCode() {
		return tag.hashCode();
	}

	@Override
	public String toString() {
		try {
			return TagStringIO.get().asString(tag);
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}
}
