// The start: plays the host's part with the stand-in game in stubs/; the tests share its registries and data.
package com.fenveza.collective_common_fabric;

import com.fenveza.collective_common_fabric.functions.ItemFunctions;
import com.fenveza.collective_common_fabric.functions.ModSlotFunctions;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;

/**
 * Builds one registry set that the tests share, then runs a capture and restore round trip between
 * two players and prints each stage.
 */
public class Example {
	/**
	 * Static and public so ModSlotFunctionsTest builds its levels on these same registries.
	 */
	public static final RegistryAccess registryAccess = new RegistryAccess();

	static {
		// An id not registered here parses to no stack, so every item id in playerData must appear
		// in this list.
		for (String itemId : List.of("example:ring", "example:amulet", "example:cape")) {
			registryAccess.lookupOrThrow(Registries.ITEM).register(Identifier.parse(itemId), new Item());
		}

		// Needed because a components key with no registered type makes the whole stack fail to
		// parse, which would lose the named ring.
		registryAccess.lookupOrThrow(Registries.DATA_COMPONENT_TYPE).register(Identifier.parse("minecraft:custom_name"), new DataComponentType<>());
	}

	// The empty curios entry still takes index 1; the trinkets cape without a "Slot" is not captured.
	public static final String playerData = """
			{"neoforge:attachments": {"curios:inventory": {Curios: [{ring: {
				Stacks: {stacks: [{id: "example:ring", count: 1, components: {"minecraft:custom_name": "Finn's ring"}}, {}, {id: "example:ring", count: 2}]},
				Cosmetics: {stacks: [{id: "example:amulet", count: 1}]}}}]}},
			trinkets: {"chest/back": {Items: [{Slot: 0, id: "example:cape", count: 1}], cosmetic: [{id: "example:cape", count: 1}]}}}""";

	public static void main(String[] args) throws CommandSyntaxException {
		// The loader is one shared instance, so this set stays for the rest of the run.
		FabricLoader.getInstance().loadedModIds.addAll(List.of("curios", "trinkets"));
		MinecraftServer server = new MinecraftServer();
		ServerLevel level = new ServerLevel(registryAccess, server);
		ServerPlayer player = new ServerPlayer(level);
		// Player.saveWithoutId hands out this compound as the player's save.
		player.savedData = TagParser.parseCompoundFully(playerData);
		String modSlotGearString = ModSlotFunctions.getModSlotGearStringFromPlayer(player);
		System.out.println("Lines captured from the first player:\n" + modSlotGearString);

		ServerPlayer secondPlayer = new ServerPlayer(level);
		// The second player starts with empty saved data, and the commands are only recorded with
		// their sources.
		ModSlotFunctions.setPlayerModSlotGearFromString(secondPlayer, modSlotGearString);
		System.out.println("Commands the server was given:");
		server.getCommands().performed.forEach(command -> System.out.println(command.getKey()));

		// No slot mod runs those commands here, so the tick hands every item to the second player.
		server.tick();
		System.out.println("What the second player holds after one tick:");
		// Each stack is encoded back to SNBT against the level's registries.
		secondPlayer.getInventory().items.forEach(itemStack -> System.out.println(ItemFunctions.getNBTStringFromItemStack(level, itemStack)));
	}
}
