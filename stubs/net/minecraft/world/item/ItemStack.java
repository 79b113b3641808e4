// Stand-in for Minecraft's ItemStack: an item, a count and the components changed from the item's defaults.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;

/**
 * Immutable, with no setCount or shrink, unlike Minecraft's mutable stack.
 */
public final class ItemStack {
	/**
	 * Has a null item, where Minecraft's EMPTY holds air.
	 */
	public static final ItemStack EMPTY = new ItemStack(null, 0, new DataComponentPatch(Map.of()));

	// Reads and writes {id, count, components}, a removed component as "!ns:key": {}; other keys are ignored.
	public static final Codec<ItemStack> CODEC = new Codec<>() {
		@Override
		public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
			RegistryAccess registryAccess = ((RegistryOps<T>) ops).registryAccess();
			Registry<DataComponentType<?>> componentTypes = registryAccess.lookupOrThrow(Registries.DATA_COMPONENT_TYPE);
			CompoundBinaryTag itemTag = (CompoundBinaryTag) ((Tag) input).tag;
			CompoundBinaryTag components = itemTag.getCompound("components");
			Map<DataComponentType<?>, Optional<Tag>> changes = new LinkedHashMap<>();
			for (String key : components.keySet()) {
				boolean removed = key.startsWith("!");
				DataComponentType<?> type = componentTypes.getValue(Identifier.parse(removed ? key.substring(1) : key));
				if (type == null) {
					return new DataResult<>(Optional.empty());
				}

				// Keeps the raw tag unchecked; Minecraft decodes each value with its type's codec
				// and fails on a bad one.
				changes.put(type, removed ? Optional.empty() : Optional.of(new Tag(components.get(key))));
			}

			Item item = registryAccess.lookupOrThrow(Registries.ITEM).getValue(Identifier.parse(itemTag.getString("id")));
			// Any count is accepted here; Minecraft's codec takes only 1 to 99.
			return new DataResult<>(Optional.ofNullable(item).map(found -> new ItemStack(found, itemTag.getInt("count", 1), new DataComponentPatch(changes))));
		}

		@Override
		@SuppressWarnings("unchecked")
		public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack itemStack) {
			RegistryAccess registryAccess = ((RegistryOps<T>) ops).registryAccess();
			CompoundBinaryTag.Builder components = CompoundBinaryTag.builder();
			itemStack.patch.changes().forEach((type, value) -> {
				Identifier key = registryAccess.lookupOrThrow(Registries.DATA_COMPONENT_TYPE).getKey(type);
				components.put((value.isPresent() ? "" : "!") + key, value.map(tag -> tag.tag).orElse(CompoundBinaryTag.empty()));
			});

			CompoundBinaryTag.Builder itemTag = CompoundBinaryTag.builder()
					.putString("id", registryAccess.lookupOrThrow(Registries.ITEM).getKey(itemStack.item).toString())
					.putInt("count", itemStack.count);
			if (!itemStack.patch.changes().isEmpty()) {
				itemTag.put("components", components.build());
			}

			return new DataResult<>(Optional.of((T) new CompoundTag(itemTag.build())));
		}
	};

	private final Item item;
	private final int count;
	private final DataComponentPatch patch;

	private ItemStack(Item item, int count, DataComponentPatch patch) {
		this.item = item;
		this.count = count;
		this.patch = patch;
	}

	public static boolean isSameItemSameComponents(ItemStack first, ItemStack second) {
		return first.item == second.item && first.patch.equals(second.patch);
	}

	public boolean isEmpty() {
		return item == null || count <= 0;
	}

	public Item getItem() {
		return item;
	}

	public int getCount() {
		return count;
	}

	public DataComponentPatch getComponentsPatch() {
		return patch;
	}

	public ItemStack copy() {
		return copyWithCount(count);
	}

	public ItemStack copyWithCount(int count) {
		return new ItemStack(item, count, patch);
	}
}
