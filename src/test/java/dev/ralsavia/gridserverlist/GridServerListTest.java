package dev.ralsavia.gridserverlist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.Agent;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.screens.multiplayer.ServerSelectionList;
import net.minecraft.client.multiplayer.ServerData;

import org.junit.jupiter.api.Test;

/** Runs with the loader stand-in as agent, which weaves the mixin from the mod's own metadata. */
class GridServerListTest {
	/** The given servers, then as many named ones. */
	private static ServerSelectionList list(int width, int named, ServerData... servers) {
		List<ServerData> all = new ArrayList<>(List.of(servers));
		// Post-decrement runs the loop exactly named times; zero adds none.
		while (named-- > 0) {
			all.add(new ServerData("S", null));
		}
		ServerSelectionList list = new ServerSelectionList(width, 200, 32);
		list.updateOnlineServers(all);
		return list;
	}

	private static GuiGraphicsExtractor draw(AbstractSelectionList<?> list, int mouseX, int mouseY) {
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(700, 300);
		list.extractRenderState(graphics, mouseX, mouseY, 0);
		return graphics;
	}

	@Test
	void loadsTheEntrypointAndTheMixin() throws Exception {
		Agent.runClientEntrypoints();
		assertEquals(694, list(700, 0).scrollBarX());
	}

	@Test
	void laysOutTheServersThatAreNotBlankInAGrid() {
		ServerData[] servers = {new ServerData(null, null), new ServerData(" ", " "), new ServerData("", null),
				new ServerData("A", null), new ServerData(null, "M"), new ServerData(null, null)};
		servers[2].setIconBytes(new byte[0]);
		servers[5].setIconBytes(new byte[1]);
		// The first three servers are expected at 0x0 far above the view, and the rest are laid
		// out from y 36 with the header last.
		assertEquals("[16,-9968 0x0, 16,-9968 0x0, 16,-9968 0x0, 16,36 326x36, 350,36 326x36, 16,80 326x36, 16,124 660x24] 124 694",
				list(700, 0, servers).toString());
	}

	@Test
	void fitsOneToThreeColumns() {
		// {list width, card width}
		for (int[] widths : new int[][] {{527, 487}, {528, 240}, {2000, 648}, {10, 1}}) {
			assertTrue(list(widths[0], 1).toString().startsWith("[16,36 " + widths[1] + "x36,"));
		}
	}

	@Test
	void fitsHeightAndScrollBarToTheRows() {
		// A header closes the part row above it, and the part row at the end counts.
		ServerSelectionList list = list(700, 2);
		// Moves the LAN header, which was added last, between the two servers; setScrollAmount
		// then repositions the entries, since the list was edited directly.
		list.children().add(1, list.children().removeLast());
		list.setScrollAmount(0);
		assertEquals("[16,36 326x36, 16,80 660x24, 16,112 326x36] 124 694", list.toString());
	}

	@Test
	void drawsVisibleCardsLighterWhenHovered() {
		ServerSelectionList list = list(700, 7);
		GuiGraphicsExtractor graphics = draw(list, 20, 40);
		// Hovered card and edge, another card and edge, the header; then a card scrolled out, one in.
		assertEquals(List.of(0xB038404B, 0xFF9AA7B5, 0x98242A32, 0xFF555E68, 0), List.of(graphics.getRGB(20, 50),
				graphics.getRGB(16, 50), graphics.getRGB(360, 50), graphics.getRGB(350, 50), graphics.getRGB(20, 220)));
		list = list(700, 15);
		list.setScrollAmount(60);
		graphics = draw(list, 0, 0);
		// With 15 servers scrolled by 60, nothing is drawn at y 5, which lies above the list's top
		// of 32.
		assertEquals(List.of(0, 0x98242A32), List.of(graphics.getRGB(20, 5), graphics.getRGB(20, 30)));
	}

	@Test
	void leavesOtherListsAlone() {
		PlainList list = new PlainList();
		assertEquals(0, draw(list, 300, 40).getRGB(300, 40));
		// x is (700 - 220) / 2 = 240, rows start at 32 + 4 = 36, and the bar sits at (700 + 220) /
		// 2 = 460.
		assertEquals("[240,36 220x20, 240,56 220x20] 44 460", list.toString());
	}

	private static final class PlainList extends AbstractSelectionList<PlainList.Row> {
		PlainList() {
			super(0, 32, 700, 200, 20);
			addEntry(new Row());
			addEntry(new Row());
		}

		static final class Row extends AbstractSelectionList.Entry<Row> {
		}
	}
}
