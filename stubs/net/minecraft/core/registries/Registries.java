// Stand-in for Minecraft's registry keys; each key names the type of its values.
package net.minecraft.core.registries;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.Item;

public final class Registries<T> {
	public static final Registries<Item> ITEM = new Registries<>();
	public static final Registries<DataComponentType<?>> DATA_COMPONENT_TYPE = new Registries<>();
}
