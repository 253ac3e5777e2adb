/*
 * Client entry point for the mod; its initializer performs no setup.
 */
package dev.ralsavia.gridserverlist;

import net.fabricmc.api.ClientModInitializer;

public final class GridServerListClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
	}
}
