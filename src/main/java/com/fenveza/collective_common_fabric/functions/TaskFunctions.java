package com.fenveza.collective_common_fabric.functions;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;

public class TaskFunctions {
	public static void enqueueCollectiveServerTask(MinecraftServer minecraftServer, Runnable task, int delayTicks) {
		// The server's own queue runs the task on a later tick, never inline, and needs no tick handler.
		minecraftServer.tell(new TickTask(minecraftServer.getTickCount() + delayTicks, task));
	}
}
