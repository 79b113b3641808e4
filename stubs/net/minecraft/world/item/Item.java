// Stand-in for Minecraft's Item; its id comes from the registry.
package net.minecraft.world.item;

public class Item {
}
