/*
 * Builds rows only; calling updateOnlineServers again appends rows rather than replacing them.
 */
package net.minecraft.client.gui.screens.multiplayer;

import java.util.List;

import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.multiplayer.ServerData;

/** Stand-in for the game's server list: a 36-high row for each saved server, then the LAN header. */
public class ServerSelectionList extends AbstractSelectionList<ServerSelectionList.Entry> {
	public ServerSelectionList(int width, int height, int y) {
		super(0, y, width, height, 36);
	}

	public void updateOnlineServers(List<ServerData> servers) {
		for (ServerData server : servers) {
			addEntry(new OnlineServerEntry(server));
		}
		addEntry(new LANHeader());
	}

	public abstract static class Entry extends AbstractSelectionList.Entry<Entry> {
	}

	public static class LANHeader extends Entry {
	}

	public static class OnlineServerEntry extends Entry {
		private final ServerData serverData;

		public OnlineServerEntry(ServerData serverData) {
			this.serverData = serverData;
		}

		public ServerData getServerData() {
			return serverData;
		}
	}
}
