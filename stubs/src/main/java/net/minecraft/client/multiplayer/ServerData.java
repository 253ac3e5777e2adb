/*
 * Holds only name, motd and icon bytes.
 */
package net.minecraft.client.multiplayer;

import net.minecraft.network.chat.Component;

/** Stand-in for the game's saved server. */
public class ServerData {
	public String name;
	public Component motd;
	private byte[] iconBytes;

	public ServerData(String name, String motd) {
		this.name = name;
		this.motd = motd == null ? null : Component.literal(motd);
	}

	public byte[] getIconBytes() {
		return iconBytes;
	}

	public void setIconBytes(byte[] iconBytes) {
		this.iconBytes = iconBytes;
	}
}
