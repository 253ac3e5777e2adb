package dev.ralsavia.gridserverlist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.Agent;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.components.GridServerListEntryAccess;
import net.minecraft.client.gui.screens.multiplayer.ServerSelectionList;
import net.minecraft.client.multiplayer.ServerData;

import org.junit.jupiter.api.Test;

/** Runs with the loader stand-in as agent, which weaves the mixin from the mod's own metadata. */
class GridServerListTest {
	/** A list at y 32, 200 high: the given servers, then as many named ones. */
	private static ServerSelectionList list(int width, int named, ServerData... servers) {
		List<ServerData> all = new ArrayList<>(List.of(servers));
		while (named-- > 0) {
			all.add(new ServerData("S", null));
		}
		ServerSelectionList list = new ServerSelectionList(width, 200, 32);
		list.updateOnlineServers(all);
		return list;
	}

	/** Each entry as "x,y widthxheight", then the content height and the scroll bar's x. */
	private static String layout(AbstractSelectionList<?> list) {
		String text = "";
		for (Object e : list.children()) {
			text += GridServerListEntryAccess.getX(e) + "," + GridServerListEntryAccess.getY(e) + " "
					+ GridServerListEntryAccess.getWidth(e) + "x" + GridServerListEntryAccess.getHeight(e) + " ";
		}
		return text + list.contentHeight() + " " + list.scrollBarX();
	}

	private static GuiGraphicsExtractor draw(AbstractSelectionList<?> list, int mouseX, int mouseY) {
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(700, 300);
		list.extractRenderState(graphics, mouseX, mouseY, 0);
		return graphics;
	}

	@Test
	void loadsTheEntrypointAndTheMixin() throws Exception {
		Agent.runClientEntrypoints();
		assertEquals("16,36 326x36 16,80 660x24 80 694", layout(list(700, 1)));
	}

	@Test
	void laysOutTheServersThatAreNotBlankInAGrid() {
		// Blank is no name, MOTD or icon, or blank ones.
		ServerData[] servers = {new ServerData(null, null), new ServerData(" ", " "), new ServerData("", null),
				new ServerData("A", null), new ServerData(null, "M"), new ServerData(null, null)};
		servers[2].setIconBytes(new byte[0]);
		servers[5].setIconBytes(new byte[1]);
		assertEquals("16,-9968 0x0 16,-9968 0x0 16,-9968 0x0 16,36 326x36 350,36 326x36 16,80 326x36 16,124 660x24 124 694",
				layout(list(700, 0, servers)));
	}

	@Test
	void fitsOneToThreeColumns() {
		// {list width, card width}: 40 of the width is padding and scroll bar; a card needs 240 and a gap 8.
		for (int[] widths : new int[][] {{527, 487}, {528, 240}, {2000, 648}, {10, 1}}) {
			assertTrue(layout(list(widths[0], 1)).startsWith("16,36 " + widths[1] + "x36 "));
		}
	}

	@Test
	void fitsHeightAndScrollBarToTheRows() {
		// A header closes the part row above it, and a part row at the end counts too.
		ServerSelectionList list = list(700, 2);
		list.children().add(1, list.children().removeLast());
		list.setScrollAmount(0);
		assertEquals("16,36 326x36 16,80 660x24 16,112 326x36 124 694", layout(list));
		// Scrolled to the end, the last row and its gap end at the list's bottom, 232.
		list = list(700, 9);
		list.setScrollAmount(999);
		assertTrue(layout(list).endsWith(" 16,200 660x24 256 694"));
	}

	@Test
	void drawsVisibleCardsLighterWhenHovered() {
		ServerSelectionList list = list(700, 7);
		GuiGraphicsExtractor graphics = draw(list, 20, 40);
		// In and on the hovered card, another card, the header; then the first row scrolled out, the second.
		assertEquals(List.of(0xB038404B, 0xFF9AA7B5, 0x98242A32, 0xFF555E68, 0), List.of(graphics.getRGB(20, 50),
				graphics.getRGB(16, 50), graphics.getRGB(360, 50), graphics.getRGB(350, 50), graphics.getRGB(20, 220)));
		list = list(700, 15);
		list.setScrollAmount(60);
		graphics = draw(list, 0, 0);
		assertEquals(List.of(0, 0x98242A32), List.of(graphics.getRGB(20, 5), graphics.getRGB(20, 30)));
	}

	@Test
	void leavesOtherListsAlone() {
		PlainList list = new PlainList();
		assertEquals(0, draw(list, 300, 40).getRGB(300, 40));
		assertEquals("240,36 220x20 240,56 220x20 44 460", layout(list));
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
