package com.fenveza.collective_common_fabric.functions;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.TagParser;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class GearFunctions {
	private static final Pattern gearLinePattern = Pattern.compile("'(.+?)' : '(.*)',");

	// Lines of another shape are passed over, and data that does not parse gives no item.
	public static HashMap<String, ItemStack> getHashMapFromGearString(Level level, String gearString) {
		HashMap<String, ItemStack> gearMap = new HashMap<>();
		for (String line : gearString.split("\\R")) {
			Matcher lineMatcher = gearLinePattern.matcher(line.strip());
			if (!lineMatcher.matches()) {
				continue;
			}

			// Undoes what ModSlotFunctions.getModSlotLine replaced to keep the data on one quoted line.
			String itemData = lineMatcher.group(2).replace("|n", "\n").replace("‵", "'");
			try {
				ItemStack.CODEC.parse(level.registryAccess().createSerializationContext(NbtOps.INSTANCE), TagParser.parseCompoundFully(itemData)).result()
						.ifPresent(itemStack -> gearMap.put(lineMatcher.group(1), itemStack));
			}
			catch (CommandSyntaxException ignored) {
			}
		}

		return gearMap;
	}
}
