// Stand-in for Minecraft's Player: the host sets the data slot mods keep on it and reads its drops.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class Player {
	private final Level level;
	private final Inventory inventory = new Inventory();
	public CompoundTag savedData = new CompoundTag(CompoundBinaryTag.empty());
	public final List<ItemStack> drops = new ArrayList<>();

	public Player(Level level) {
		this.level = level;
	}

	public Level level() {
		return level;
	}

	/**
	 * Fixed, unlike Minecraft's live position.
	 */
	public Vec3 position() {
		return new Vec3(0, 64, 0);
	}

	public Vec2 getRotationVector() {
		return new Vec2(0, 0);
	}

	/**
	 * Copies savedData, not the player's own fields.
	 */
	public void saveWithoutId(TagValueOutput output) {
		output.result = savedData;
	}

	public Inventory getInventory() {
		return inventory;
	}

	/**
	 * Only recorded; Minecraft spawns an item.
	 */
	public void drop(ItemStack itemStack, boolean includeThrowerName) {
		drops.add(itemStack);
	}
}
