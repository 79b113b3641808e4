// Stand-in for Minecraft's server: its command source and commands, and a task queue the host ticks.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class MinecraftServer {
	private final Commands commands = new Commands();
	private final List<TickTask> tasks = new ArrayList<>();
	private int tickCount;

	public CommandSourceStack createCommandSourceStack() {
		// No entity, origin and null level; Minecraft's sits at overworld spawn with full
		// permission.
		return new CommandSourceStack(null, new Vec3(0, 0, 0), new Vec2(0, 0), null, false);
	}

	public Commands getCommands() {
		return commands;
	}

	public int getTickCount() {
		return tickCount;
	}

	public void tell(TickTask task) {
		tasks.add(task);
	}

	public void tick() {
		tickCount++;
		List<TickTask> dueTasks = tasks.stream().filter(task -> task.tick() <= tickCount).toList();
		tasks.removeAll(dueTasks);
		dueTasks.forEach(task -> task.task().run());
	}
}
