// Stand-in for Minecraft's SNBT parser, handing on to adventure-nbt.
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;

import net.kyori.adventure.nbt.TagStringIO;

public class TagParser {
	public static CompoundTag parseCompoundFully(String text) throws CommandSyntaxException {
		try {
			return new CompoundTag(TagStringIO.get().asCompound(text));
		} catch (IOException exception) {
			// Only the message is kept, without Minecraft's cursor.
			throw new CommandSyntaxException(exception.getMessage());
		}
	}
}
