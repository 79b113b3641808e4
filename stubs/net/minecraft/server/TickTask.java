// Stand-in for Minecraft's TickTask: a task due on a server tick.
package net.minecraft.server;

public record TickTask(int tick, Runnable task) {
}
