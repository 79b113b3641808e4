/*
 * Converts the items in a player's curios and trinkets slots to quoted gear-string lines, and
 * later puts them back from those lines. To capture, the player is saved to a compound tag and
 * each mod's stored layout is walked; every non-empty stack becomes one line keyed "prefix + slot
 * + ':' + index". To restore, the lines are parsed into a slot-key map through GearFunctions and
 * turned into that mod's commands, which run as the player. A queued task then hands over whatever
 * the slots did not take. The line filters split a mixed gear string into its normal part and its
 * mod-slot part.
 */
package com.fenveza.collective_common_fabric.functions;

import com.fenveza.collective_common_fabric.services.Services;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.TypedDataComponent;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.TagValueOutput;

public class ModSlotFunctions {
	/**
	 * The colon keeps "curios:" from matching "curios_cosmetic:" keys. Cosmetic prefixes are
	 * captured and filtered, but getModSlotCommand builds commands only for the two non-cosmetic
	 * prefixes.
	 */
	private static final String curiosSlotPrefix = "curios:";
	private static final String curiosCosmeticSlotPrefix = "curios_cosmetic:";
	private static final String trinketsSlotPrefix = "trinkets:";
	private static final String trinketsCosmeticSlotPrefix = "trinkets_cosmetic:";

	private static final List<String> modSlotPrefixes = List.of(curiosSlotPrefix, curiosCosmeticSlotPrefix, trinketsSlotPrefix, trinketsCosmeticSlotPrefix);
	/**
	 * Capture runs if any one of these ids is loaded.
	 */
	private static final List<String> modSlotModIds = List.of("curios", "trinkets", "trinkets_updated");

	/**
	 * Matches only a line that, after trimming, opens with a single quote directly followed by a
	 * prefix. For example "  'curios:ring:0' : '...'," matches, while "curios:ring:0" without the
	 * quote does not.
	 */
	public static boolean isModSlotLine(String line) {
		String strippedLine = line.strip();
		for (String modSlotPrefix : modSlotPrefixes) {
			if (strippedLine.startsWith("'" + modSlotPrefix)) {
				return true;
			}
		}

		return false;
	}

	private static boolean isModSlotModLoaded() {
		for (String modId : modSlotModIds) {
			if (Services.MODLOADER.isModLoaded(modId)) {
				return true;
			}
		}

		return false;
	}

	public static String getGearStringWithoutModSlots(String gearString) {
		return joinGearStringLines(gearString, false);
	}

	public static String getModSlotGearString(String gearString) {
		return joinGearStringLines(gearString, true);
	}

	/**
	 * Splitting on \R accepts \n, \r\n and \r endings. Kept lines are rejoined with \n and no
	 * trailing newline, so an input with no matching lines returns "".
	 */
	private static String joinGearStringLines(String gearString, boolean modSlotLines) {
		StringBuilder joinedGearString = new StringBuilder();
		for (String line : gearString.split("\\R")) {
			if (isModSlotLine(line) == modSlotLines) {
				if (!joinedGearString.isEmpty()) {
					joinedGearString.append("\n");
				}

				joinedGearString.append(line);
			}
		}

		return joinedGearString.toString();
	}

	public static String getModSlotGearStringFromPlayer(Player player) {
		// With none of the mods loaded, no tag is built and the player reads as having no mod-slot
		// items.
		if (!isModSlotModLoaded()) {
			return "";
		}

		Level level = player.level();
		// Registry access is needed because item components are encoded against registries.
		// Problems found while saving are dropped by the discarding reporter.
		TagValueOutput playerOutput = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, level.registryAccess());
		player.saveWithoutId(playerOutput);
		return getModSlotGearStringFromPlayerTag(level, playerOutput.buildResult());
	}

	public static String getModSlotGearStringFromPlayerTag(Level level, CompoundTag playerTag) {
		List<String> modSlotLines = new ArrayList<>();
		// Curios lines always come before trinkets lines.
		modSlotLines.addAll(getCuriosLines(level, playerTag));
		modSlotLines.addAll(getTrinketsLines(level, playerTag));

		return String.join("\n", modSlotLines);
	}

	private static List<String> getCuriosLines(Level level, CompoundTag playerTag) {
		List<String> curiosLines = new ArrayList<>();
		// Each missing level of this path yields an empty tag or list, so a player without curios
		// data gives no lines. Each list entry maps a slot type name to a compound holding
		// "Stacks" and "Cosmetics", each with an inner "stacks" list.
		ListTag curiosEntries = playerTag.getCompoundOrEmpty("neoforge:attachments")
				.getCompoundOrEmpty("curios:inventory")
				.getListOrEmpty("Curios");

		for (int i = 0; i < curiosEntries.size(); i++) {
			CompoundTag curiosEntry = curiosEntries.getCompoundOrEmpty(i);
			for (String curioSlot : curiosEntry.keySet()) {
				CompoundTag curioStacksHandler = curiosEntry.getCompoundOrEmpty(curioSlot);
				curiosLines.addAll(getIndexedItemLines(level, curiosSlotPrefix + curioSlot, curioStacksHandler.getCompoundOrEmpty("Stacks").getListOrEmpty("stacks")));
				curiosLines.addAll(getIndexedItemLines(level, curiosCosmeticSlotPrefix + curioSlot, curioStacksHandler.getCompoundOrEmpty("Cosmetics").getListOrEmpty("stacks")));
			}
		}

		return curiosLines;
	}

	private static List<String> getTrinketsLines(Level level, CompoundTag playerTag) {
		List<String> trinketsLines = new ArrayList<>();
		CompoundTag trinketInventories = playerTag.getCompoundOrEmpty("trinkets");

		for (String trinketSlot : trinketInventories.keySet()) {
			CompoundTag trinketInventory = trinketInventories.getCompoundOrEmpty(trinketSlot);
			trinketsLines.addAll(getSlottedItemLines(level, trinketsSlotPrefix + trinketSlot, trinketInventory.getListOrEmpty("Items")));
			trinketsLines.addAll(getSlottedItemLines(level, trinketsCosmeticSlotPrefix + trinketSlot, trinketInventory.getListOrEmpty("cosmetic")));
		}

		return trinketsLines;
	}

	/**
	 * The index is the list position, and empty entries still use an index. For example, [ring,
	 * {}, amulet] gives "ring:0" and "amulet:2", so each item keeps its own slot.
	 */
	private static List<String> getIndexedItemLines(Level level, String slotName, ListTag itemTags) {
		List<String> itemLines = new ArrayList<>();
		for (int slotIndex = 0; slotIndex < itemTags.size(); slotIndex++) {
			ItemStack itemStack = parseItemStack(level, itemTags.getCompoundOrEmpty(slotIndex));
			if (!itemStack.isEmpty()) {
				itemLines.add(getModSlotLine(level, slotName + ":" + slotIndex, itemStack));
			}
		}

		return itemLines;
	}

	/**
	 * The index comes from each item's "Slot" int rather than from its list position. An entry
	 * without "Slot" reads as -1 and is skipped.
	 */
	private static List<String> getSlottedItemLines(Level level, String slotName, ListTag itemTags) {
		List<String> itemLines = new ArrayList<>();
		for (int i = 0; i < itemTags.size(); i++) {
			CompoundTag itemTag = itemTags.getCompoundOrEmpty(i);
			int slotIndex = itemTag.getIntOr("Slot", -1);
			ItemStack itemStack = parseItemStack(level, itemTag);
			if (slotIndex >= 0 && !itemStack.isEmpty()) {
				itemLines.add(getModSlotLine(level, slotName + ":" + slotIndex, itemStack));
			}
		}

		return itemLines;
	}

	private static ItemStack parseItemStack(Level level, CompoundTag itemTag) {
		// An empty tag, or one the item codec rejects, becomes EMPTY, so unreadable entries are
		// dropped without any error.
		if (itemTag.isEmpty()) {
			return ItemStack.EMPTY;
		}

		Optional<ItemStack> itemStack = ItemStack.CODEC.parse(level.registryAccess().createSerializationContext(NbtOps.INSTANCE), itemTag).result();
		if (itemStack.isEmpty()) {
			return ItemStack.EMPTY;
		}

		return itemStack.get();
	}

	public static String getModSlotLine(Level level, String slotKey, ItemStack itemStack) {
		// Line breaks and single quotes are replaced so the data fits on one quoted gear string line.
		String itemData = ItemFunctions.getNBTStringFromItemStack(level, itemStack)
				.replaceAll("[\\r\\n]", "|n")
				.replace("'", "‵");

		return "'" + slotKey + "' : '" + itemData + "',";
	}

	/**
	 * Values come from a HashMap, so the returned order does not follow the line order.
	 */
	public static List<ItemStack> getModSlotItems(Level level, String modSlotGearString) {
		List<ItemStack> modSlotItems = new ArrayList<>();
		for (ItemStack itemStack : getModSlotItemMap(level, modSlotGearString).values()) {
			if (!itemStack.isEmpty()) {
				modSlotItems.add(itemStack);
			}
		}

		return modSlotItems;
	}

	private static HashMap<String, ItemStack> getModSlotItemMap(Level level, String modSlotGearString) {
		// An empty string returns an empty map before GearFunctions is called.
		if (modSlotGearString.isEmpty()) {
			return new HashMap<>();
		}

		return GearFunctions.getHashMapFromGearString(level, modSlotGearString);
	}

	public static List<String> getModSlotCommands(Level level, String modSlotGearString) {
		List<String> modSlotCommands = new ArrayList<>();
		HashMap<String, ItemStack> modSlotItems = getModSlotItemMap(level, modSlotGearString);

		for (String slotKey : modSlotItems.keySet()) {
			ItemStack itemStack = modSlotItems.get(slotKey);
			if (itemStack.isEmpty()) {
				continue;
			}

			// A key that yields "" from getModSlotCommand, such as a cosmetic one, is skipped
			// here. Its item may still be handed over by giveModSlotItemsNotPlaced.
			String modSlotCommand = getModSlotCommand(slotKey, getItemArgument(level, itemStack), itemStack.getCount());
			if (!modSlotCommand.isEmpty()) {
				modSlotCommands.add(modSlotCommand);
			}
		}

		return modSlotCommands;
	}

	private static String getModSlotCommand(String slotKey, String itemArgument, int count) {
		// The last colon separates the index, so slot names may contain colons. For example,
		// "curios:ring:1" gives index "1" and slot "ring", which builds "curios replace ring 1 @s
		// with <item> <count>".
		int indexSeparator = slotKey.lastIndexOf(":");
		if (indexSeparator < 0) {
			return "";
		}

		String slotIndex = slotKey.substring(indexSeparator + 1);
		if (!NumberFunctions.isNumeric(slotIndex)) {
			return "";
		}

		if (slotKey.startsWith(curiosSlotPrefix)) {
			String curioSlot = slotKey.substring(curiosSlotPrefix.length(), indexSeparator);
			return "curios replace " + curioSlot + " " + slotIndex + " @s with " + itemArgument + " " + count;
		}

		if (slotKey.startsWith(trinketsSlotPrefix)) {
			String trinketSlot = slotKey.substring(trinketsSlotPrefix.length(), indexSeparator);
			return getTrinketsCommand(trinketSlot, slotIndex, itemArgument, count);
		}

		return "";
	}

	private static String getTrinketsCommand(String trinketSlot, String slotIndex, String itemArgument, int count) {
		// The trinkets_updated syntax takes the whole slot name and a count. Otherwise the slot
		// must be exactly "group/slot": "chest/back" with index 0 gives "trinkets set chest back 0
		// <item>", with no count.
		if (Services.MODLOADER.isModLoaded("trinkets_updated")) {
			return "trinkets @s " + trinketSlot + " set " + slotIndex + " " + itemArgument + " " + count;
		}

		String[] groupAndSlot = trinketSlot.split("/");
		if (groupAndSlot.length != 2) {
			return "";
		}

		return "trinkets set " + groupAndSlot[0] + " " + groupAndSlot[1] + " " + slotIndex + " " + itemArgument;
	}

	/**
	 * Builds an item argument of the form "id[key=value,!key]" from the stack's component patch.
	 * Only components that differ from the item's defaults appear. Added components whose encoding
	 * fails, and types with no registry key, are left out. Without any changes the bare item id is
	 * returned.
	 */
	public static String getItemArgument(Level level, ItemStack itemStack) {
		StringBuilder itemArgument = new StringBuilder(level.registryAccess().lookupOrThrow(Registries.ITEM).getKey(itemStack.getItem()).toString());
		RegistryOps<Tag> registryOps = level.registryAccess().createSerializationContext(NbtOps.INSTANCE);
		DataComponentPatch.SplitResult componentChanges = itemStack.getComponentsPatch().split();
		List<String> componentArguments = new ArrayList<>();

		for (TypedDataComponent<?> component : componentChanges.added()) {
			Identifier componentKey = level.registryAccess().lookupOrThrow(Registries.DATA_COMPONENT_TYPE).getKey(component.type());
			Optional<Tag> encodedComponent = component.encodeValue(registryOps).result();
			if (componentKey != null && !encodedComponent.isEmpty()) {
				componentArguments.add(componentKey + "=" + encodedComponent.get());
			}
		}

		for (DataComponentType<?> removedComponentType : componentChanges.removed()) {
			Identifier componentKey = level.registryAccess().lookupOrThrow(Registries.DATA_COMPONENT_TYPE).getKey(removedComponentType);
			if (componentKey != null) {
				componentArguments.add("!" + componentKey);
			}
		}

		if (!componentArguments.isEmpty()) {
			itemArgument.append("[").append(String.join(",", componentArguments)).append("]");
		}

		return itemArgument.toString();
	}

	public static void setPlayerModSlotGearFromString(ServerPlayer serverPlayer, String modSlotGearString) {
		if (modSlotGearString.isEmpty()) {
			return;
		}

		ServerLevel serverLevel = serverPlayer.level();
		MinecraftServer minecraftServer = serverLevel.getServer();
		// The source carries the player as its entity, so "@s" in the built commands targets them.
		// Suppressed output keeps command feedback from reaching chat.
		CommandSourceStack commandSource = minecraftServer.createCommandSourceStack()
				.withEntity(serverPlayer)
				.withPosition(serverPlayer.position())
				.withRotation(serverPlayer.getRotationVector())
				.withLevel(serverLevel)
				.withSuppressedOutput();

		for (String modSlotCommand : getModSlotCommands(serverLevel, modSlotGearString)) {
			minecraftServer.getCommands().performPrefixedCommand(commandSource, modSlotCommand);
		}

		// The check is queued through TaskFunctions instead of running inline, so it reads the
		// player's slots as they are when the task runs.
		TaskFunctions.enqueueCollectiveServerTask(minecraftServer, () -> {
			giveModSlotItemsNotPlaced(serverPlayer, modSlotGearString);
		}, 0);
	}

	/**
	 * Re-captures the player's current slots in the same key format as the stored string, so the
	 * two maps can be matched key by key.
	 */
	private static void giveModSlotItemsNotPlaced(ServerPlayer serverPlayer, String modSlotGearString) {
		ServerLevel serverLevel = serverPlayer.level();
		HashMap<String, ItemStack> backupItems = getModSlotItemMap(serverLevel, modSlotGearString);
		HashMap<String, ItemStack> placedItems = getModSlotItemMap(serverLevel, getModSlotGearStringFromPlayer(serverPlayer));

		for (String slotKey : backupItems.keySet()) {
			ItemStack itemStackNotPlaced = getItemStackNotPlaced(backupItems.get(slotKey), placedItems.get(slotKey));
			if (!itemStackNotPlaced.isEmpty()) {
				ItemFunctions.giveOrDropItemStack(serverPlayer, itemStackNotPlaced);
			}
		}
	}

	/**
	 * A null placed stack means the key was not present in the captured slots, so the whole stored
	 * stack is handed over. For the same item and components, only the shortfall is given: 16
	 * stored and 10 placed gives 6. A placed count at or above the stored count gives a count of
	 * zero or less, which is an empty stack, so nothing is given.
	 */
	private static ItemStack getItemStackNotPlaced(ItemStack backupItemStack, ItemStack placedItemStack) {
		if (placedItemStack == null || !ItemStack.isSameItemSameComponents(backupItemStack, placedItemStack)) {
			return backupItemStack.copy();
		}

		return backupItemStack.copyWithCount(backupItemStack.getCount() - placedItemStack.getCount());
	}
}
