// Stand-in for Minecraft's Identifier, written "namespace:path".
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
	public static Identifier parse(String id) {
		// No validation; Minecraft rejects bad ids.
		int separator = id.indexOf(':');
		return separator < 0 ? new Identifier("minecraft", id) : new Identifier(id.substring(0, separator), id.substring(separator + 1));
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}
}
