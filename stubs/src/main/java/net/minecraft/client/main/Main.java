/*
 * Args are the list width, mouse x, mouse y, then servers as name or name=motd; the frame is
 * written to target/serverlist.png.
 */
package net.minecraft.client.main;

import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import net.fabricmc.loader.Agent;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.multiplayer.ServerSelectionList;
import net.minecraft.client.multiplayer.ServerData;

/** Stand-in for the game's start: loads the mod, draws a frame of the server list and prints its layout. */
public class Main {
	public static void main(String[] args) throws Exception {
		Agent.runClientEntrypoints();
		int width = Integer.parseInt(args[0]);
		ServerSelectionList list = new ServerSelectionList(width, 200, 32);
		list.updateOnlineServers(Arrays.stream(args, 3, args.length).map(server -> server.split("=", 2))
				.map(server -> new ServerData(server[0], server.length > 1 ? server[1] : null)).toList());
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(width, list.getBottom());
		list.extractRenderState(graphics, Integer.parseInt(args[1]), Integer.parseInt(args[2]), 0);
		ImageIO.write(graphics, "png", new File("target/serverlist.png"));
		System.out.println(list);
	}
}
