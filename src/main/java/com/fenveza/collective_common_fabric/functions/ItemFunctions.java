package com.fenveza.collective_common_fabric.functions;

import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemFunctions {
	public static String getNBTStringFromItemStack(Level level, ItemStack itemStack) {
		// Components are encoded against the level's registries, as the item codec reads them back.
		return ItemStack.CODEC.encodeStart(level.registryAccess().createSerializationContext(NbtOps.INSTANCE), itemStack).result().map(Tag::toString).orElse("");
	}

	public static void giveOrDropItemStack(ServerPlayer serverPlayer, ItemStack itemStack) {
		// What a full inventory does not take is dropped at the player, so nothing is lost.
		if (!serverPlayer.getInventory().add(itemStack)) {
			serverPlayer.drop(itemStack, false);
		}
	}
}
