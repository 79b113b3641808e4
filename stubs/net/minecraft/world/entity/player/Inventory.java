// Stand-in for Minecraft's player Inventory: its 36 main slots, each taking one stack.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
	public final List<ItemStack> items = new ArrayList<>();

	public boolean add(ItemStack itemStack) {
		return items.size() < 36 && items.add(itemStack);
	}
}
