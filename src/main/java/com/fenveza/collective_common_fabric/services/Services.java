package com.fenveza.collective_common_fabric.services;

import net.fabricmc.loader.api.FabricLoader;

public class Services {
	// On Fabric the loader itself answers which mods are loaded.
	public static final FabricLoader MODLOADER = FabricLoader.getInstance();
}
