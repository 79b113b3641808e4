// Stand-in for Minecraft's DataComponentType; its id comes from the registry.
package net.minecraft.core.component;

public class DataComponentType<T> {
}
