// Stand-in for Fabric Loader: the host says which mod ids are loaded.
package net.fabricmc.loader.api;

import java.util.HashSet;
import java.util.Set;

public class FabricLoader {
	private static final FabricLoader instance = new FabricLoader();

	public final Set<String> loadedModIds = new HashSet<>();

	public static FabricLoader getInstance() {
		return instance;
	}

	public boolean isModLoaded(String modId) {
		return loadedModIds.contains(modId);
	}
}
