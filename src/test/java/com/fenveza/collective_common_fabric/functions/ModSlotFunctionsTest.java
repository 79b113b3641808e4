/*
 * Checks ModSlotFunctions on the registries and player data from Example: splitting gear strings,
 * capturing slot lines from saved data, reading them back to stacks, building slot commands and
 * restoring onto a player. JUnit makes a new instance per test, so each test gets its own server,
 * level and player with empty command and task lists. The loaded-mod set is one shared instance
 * that some tests change, so it is reset before each test.
 */
package com.fenveza.collective_common_fabric.functions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenveza.collective_common_fabric.Example;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.nbt.TagParser;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ModSlotFunctionsTest {
	/**
	 * Expected capture of Example.playerData: cosmetics take the curios_cosmetic prefix, and ‵
	 * replaces each single quote inside the data, which GearFunctions turns back.
	 */
	private static final String capturedLines = """
			'curios:ring:0' : '{count:1,components:{"minecraft:custom_name":"Finn‵s ring"},id:"example:ring"}',
			'curios:ring:2' : '{count:2,id:"example:ring"}',
			'curios_cosmetic:ring:0' : '{count:1,id:"example:amulet"}',
			'trinkets:chest/back:0' : '{count:1,id:"example:cape"}',""";

	private final MinecraftServer server = new MinecraftServer();
	private final ServerLevel level = new ServerLevel(Example.registryAccess, server);
	private final ServerPlayer player = new ServerPlayer(level);

	@BeforeEach
	void loadSlotMods() {
		FabricLoader.getInstance().loadedModIds.clear();
		FabricLoader.getInstance().loadedModIds.addAll(Set.of("curios", "trinkets"));
	}

	/**
	 * Item and command order is not asserted, so both sides are sorted before comparing.
	 */
	private List<String> sorted(List<String> lines) {
		return lines.stream().sorted().toList();
	}

	@Test
	void tellsModSlotLines() {
		// Leading spaces are accepted, but the slot key must be quoted and carry a mod prefix.
		assertTrue(ModSlotFunctions.isModSlotLine("  'trinkets_cosmetic:chest/back:0' : '{}',"));
		assertFalse(ModSlotFunctions.isModSlotLine("curios:ring:0 : '{}',"));
		assertFalse(ModSlotFunctions.isModSlotLine("'head' : '{}',"));
	}

	@Test
	void splitsMixedGearString() {
		// Mixes \r\n and \n breaks; the lines kept are joined with \n.
		String gearString = "'head' : '{}',\r\n'curios:ring:0' : '{}',\n'feet' : '{}',";
		assertEquals("'head' : '{}',\n'feet' : '{}',", ModSlotFunctions.getGearStringWithoutModSlots(gearString));
		assertEquals("'curios:ring:0' : '{}',", ModSlotFunctions.getModSlotGearString(gearString));
	}

	@Test
	void capturesCuriosThenTrinketsLines() throws Exception {
		player.savedData = TagParser.parseCompoundFully(Example.playerData);
		assertEquals(capturedLines, ModSlotFunctions.getModSlotGearStringFromPlayer(player));

		FabricLoader.getInstance().loadedModIds.clear();
		// With neither slot mod loaded the capture is empty.
		assertEquals("", ModSlotFunctions.getModSlotGearStringFromPlayer(player));
	}

	@Test
	void readsItemsBack() {
		// Each stack, written again, gives its line's data with the quote put back.
		List<String> storedData = capturedLines.lines().map(line -> line.replaceAll(".* : '(.*)',", "$1").replace("‵", "'")).toList();
		assertEquals(sorted(storedData), sorted(ModSlotFunctions.getModSlotItems(level, capturedLines).stream().map(itemStack -> ItemFunctions.getNBTStringFromItemStack(level, itemStack)).toList()));
	}

	@Test
	void unreadableDataGivesNoItem() {
		// The first line's SNBT lacks its closing brace and fails to parse; the second names an
		// unregistered item; neither gives a stack.
		assertEquals(List.of(), ModSlotFunctions.getModSlotItems(level, "'curios:ring:0' : '{id:\"example:ring\"',\n'curios:ring:1' : '{id:\"example:unknown\"}',"));
	}

	@Test
	void buildsCommandsForNonCosmeticSlots() {
		// The cosmetic line gives no command; a trinkets key such as chest/back is split at the
		// slash into group and slot, and no count is passed.
		assertEquals(List.of("curios replace ring 0 @s with example:ring[minecraft:custom_name=\"Finn's ring\"] 1", "curios replace ring 2 @s with example:ring 2", "trinkets set chest back 0 example:cape"), sorted(ModSlotFunctions.getModSlotCommands(level, capturedLines)));
	}

	@Test
	void commandsNeedNumericIndexAndTrinketsGroupUnlessTrinketsUpdated() {
		String modSlotGearString = "'trinkets:back:0' : '{id:\"example:cape\"}',\n'curios:ring:first' : '{id:\"example:ring\"}',";
		// Without trinkets_updated a trinkets key lacking a group gives nothing, and a non-numeric
		// index gives no command either way.
		assertEquals(List.of(), ModSlotFunctions.getModSlotCommands(level, modSlotGearString));
		FabricLoader.getInstance().loadedModIds.add("trinkets_updated");
		assertEquals(List.of("trinkets @s back set 0 example:cape 1"), ModSlotFunctions.getModSlotCommands(level, modSlotGearString));
	}

	@Test
	void itemArgumentMarksRemovedComponents() {
		ItemStack itemStack = ModSlotFunctions.getModSlotItems(level, "'curios:ring:0' : '{id:\"example:ring\",components:{\"!minecraft:custom_name\":{}}}',").get(0);
		// A removed component is written with its ! prefix and no value.
		assertEquals("example:ring[!minecraft:custom_name]", ModSlotFunctions.getItemArgument(level, itemStack));
	}

	@Test
	void restoreRunsCommandsAsPlayerThenHandsOverOnTick() {
		ModSlotFunctions.setPlayerModSlotGearFromString(player, capturedLines);
		assertEquals(3, server.getCommands().performed.size());
		server.getCommands().performed.forEach(command -> assertTrue(command.getValue().entity() == player && command.getValue().suppressedOutput()));
		// Nothing is handed over until the server ticks.
		assertEquals(List.of(), player.getInventory().items);

		server.tick();
		// This player's saved data is empty, so all 4 captured stacks are expected, the cosmetic
		// one included.
		assertEquals(4, player.getInventory().items.size());
	}

	@Test
	void restoreHandsOverShortfallAndDropsWhenInventoryIsFull() throws Exception {
		ModSlotFunctions.setPlayerModSlotGearFromString(player, "'curios:ring:0' : '{id:\"example:ring\",count:16}',");
		// The slot took 10 of the 16, and the inventory has no room left.
		player.savedData = TagParser.parseCompoundFully("{\"neoforge:attachments\":{\"curios:inventory\":{Curios:[{ring:{Stacks:{stacks:[{id:\"example:ring\",count:10}]}}}]}}}");
		// 36 entries fill the inventory, so Inventory.add fails and the rest must be dropped.
		player.getInventory().items.addAll(Collections.nCopies(36, ItemStack.EMPTY));
		server.tick();
		assertEquals(1, player.drops.size());
		// The saved data is replaced before the tick, so 16 requested minus the 10 in the slot
		// gives the expected 6.
		assertEquals(6, player.drops.get(0).getCount());
	}
}
