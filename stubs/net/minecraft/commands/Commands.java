// Stand-in for Minecraft's command dispatcher: no curios or trinkets mod is here, so each command is only kept, with its source, for the host to read.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Commands {
	public final List<Map.Entry<String, CommandSourceStack>> performed = new ArrayList<>();

	public void performPrefixedCommand(CommandSourceStack source, String command) {
		performed.add(Map.entry(command, source));
	}
}
