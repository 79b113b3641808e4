// Stand-in for Minecraft's CommandSourceStack: who a command runs as; the host reads what was set.
package net.minecraft.commands;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

/**
 * Holds five of Minecraft's fields; permission level, name and server are absent.
 */
public record CommandSourceStack(Player entity, Vec3 position, Vec2 rotation, ServerLevel level, boolean suppressedOutput) {
	public CommandSourceStack withEntity(Player entity) {
		return new CommandSourceStack(entity, position, rotation, level, suppressedOutput);
	}

	public CommandSourceStack withPosition(Vec3 position) {
		return new CommandSourceStack(entity, position, rotation, level, suppressedOutput);
	}

	public CommandSourceStack withRotation(Vec2 rotation) {
		return new CommandSourceStack(entity, position, rotation, level, suppressedOutput);
	}

	public CommandSourceStack withLevel(ServerLevel level) {
		return new CommandSourceStack(entity, position, rotation, level, suppressedOutput);
	}

	public CommandSourceStack withSuppressedOutput() {
		return new CommandSourceStack(entity, position, rotation, level, true);
	}
}
