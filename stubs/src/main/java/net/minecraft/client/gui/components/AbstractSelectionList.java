package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/** Stand-in for the game's scrolling list: centred rows stacked from the top, the scroll bar at their right. */
public abstract class AbstractSelectionList<E extends AbstractSelectionList.Entry<E>> {
	private static final int ROW_WIDTH = 220;

	private final List<E> children = new ArrayList<>();
	private final int x, y, width, height, entryHeight;
	private int scrollAmount;

	protected AbstractSelectionList(int x, int y, int width, int height, int entryHeight) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.entryHeight = entryHeight;
	}

	public List<E> children() {
		return children;
	}

	protected void addEntry(E entry) {
		entry.setHeight(entryHeight);
		children.add(entry);
		setScrollAmount(scrollAmount);
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getRight() {
		return x + width;
	}

	public int getBottom() {
		return y + height;
	}

	public int scrollbarWidth() {
		return 6;
	}

	public void setScrollAmount(int amount) {
		scrollAmount = Math.max(0, Math.min(amount, contentHeight() - height));
		repositionEntries();
	}

	protected void repositionEntries() {
		int top = y + 4 - scrollAmount;
		for (E entry : children) {
			entry.setX(x + (width - ROW_WIDTH) / 2);
			entry.setY(top);
			entry.setWidth(ROW_WIDTH);
			top += entry.getHeight();
		}
	}

	public int contentHeight() {
		int total = 4;
		for (E entry : children) {
			total += entry.getHeight();
		}
		return total;
	}

	public int scrollBarX() {
		return x + (width + ROW_WIDTH) / 2;
	}

	/** The entries' own drawing needs fonts and textures, so this draws nothing. */
	protected void extractListItems(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
	}

	public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
		extractListItems(graphics, mouseX, mouseY, partialTick);
		if (contentHeight() > height) {
			// The scroll bar is one flat grey fill over the list's full height, whereas the game
			// draws it from sprites with a thumb sized to the visible share.
			graphics.fill(scrollBarX(), y, scrollBarX() + scrollbarWidth(), getBottom(), 0xFF808080);
		}
	}

	@Override
	public String toString() {
		return children + " " + contentHeight() + " " + scrollBarX();
	}

	protected abstract static class Entry<E extends Entry<E>> {
		private int x, y, width, height;

		public int getX() {
			return x;
		}

		public int getY() {
			return y;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

		public void setX(int x) {
			this.x = x;
		}

		public void setY(int y) {
			this.y = y;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public boolean isMouseOver(double mouseX, double mouseY) {
			return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
		}

		@Override
		public String toString() {
			return x + "," + y + " " + width + "x" + height;
		}
	}
}
