/*
 * Lays out the multiplayer server list as a grid of fixed-height cards. The mixin is applied to
 * every AbstractSelectionList, so each hook first checks that the instance is a
 * ServerSelectionList and otherwise leaves the normal behavior alone. After the list positions its
 * entries, the reposition hook overwrites each entry's bounds. LAN headers take a full-width row
 * of their own, other entries fill columns left to right, and online entries with no name, MOTD or
 * icon are parked far above the list. The content-height hook repeats the same row walk so the
 * scroll range matches the layout. The render hook paints a background and outline under each
 * visible card before the list's own item drawing runs.
 */
package dev.ralsavia.gridserverlist.mixin.client;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSelectionList;
import net.minecraft.client.gui.components.GridServerListEntryAccess;
import net.minecraft.client.gui.screens.multiplayer.ServerSelectionList;
import net.minecraft.client.multiplayer.ServerData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractSelectionList.class)
public abstract class ServerSelectionListLayoutMixin {
	@Unique
	private static final int GRID_SIDE_PADDING = 16;
	@Unique
	private static final int GRID_SCROLLBAR_SPACE = 8;
	@Unique
	private static final int GRID_GAP = 8;
	/**
	 * Columns are added only while each card can be at least this wide.
	 */
	@Unique
	private static final int GRID_MIN_CARD_WIDTH = 240;
	@Unique
	private static final int GRID_MAX_COLUMNS = 3;
	@Unique
	private static final int GRID_CARD_HEIGHT = 36;
	@Unique
	private static final int GRID_HEADER_HEIGHT = 24;

	@Shadow
	public abstract List<Object> children();

	/**
	 * Puts the scrollbar flush against the list's right edge instead of its normal position.
	 */
	@Inject(method = "scrollBarX", at = @At("HEAD"), cancellable = true)
	private void gridServerList$moveScrollbarRight(CallbackInfoReturnable<Integer> cir) {
		if (!gridServerList$isServerList()) {
			return;
		}

		AbstractSelectionList<?> list = gridServerList$self();
		cir.setReturnValue(list.getRight() - list.scrollbarWidth());
	}

	@Inject(method = "repositionEntries", at = @At("RETURN"))
	private void gridServerList$repositionEntries(CallbackInfo ci) {
		if (!gridServerList$isServerList() || children().isEmpty()) {
			return;
		}

		AbstractSelectionList<?> list = gridServerList$self();
		int availableWidth = gridServerList$availableWidth(list);
		int columns = gridServerList$columns(availableWidth);
		// Example: a list width of 800 gives 760 available, 3 columns, and (760 - 16) / 3 = 248
		// per card.
		int cardWidth = (availableWidth - GRID_GAP * (columns - 1)) / columns;
		int left = list.getX() + GRID_SIDE_PADDING;
		// Starts from the Y the list itself gave the first entry, so the grid begins where the
		// normal layout would.
		int rowY = GridServerListEntryAccess.getY(children().getFirst());
		int column = 0;

		for (Object entry : children()) {
			if (gridServerList$isEmptyOnlineServer(entry)) {
				// The zero size at 10000 above the top makes these entries fail isVisible, which
				// keeps them out of the card painting.
				GridServerListEntryAccess.setBounds(entry, left, list.getY() - 10000, 0, 0);
				continue;
			}

			if (gridServerList$isHeader(entry)) {
				// A header that follows a partly filled row closes that row first, so it never
				// overlaps cards.
				if (column != 0) {
					rowY += GRID_CARD_HEIGHT + GRID_GAP;
					column = 0;
				}

				GridServerListEntryAccess.setBounds(entry, left, rowY, availableWidth, GRID_HEADER_HEIGHT);
				rowY += GRID_HEADER_HEIGHT + GRID_GAP;
				continue;
			}

			GridServerListEntryAccess.setBounds(entry, left + column * (cardWidth + GRID_GAP), rowY, cardWidth,
					GRID_CARD_HEIGHT);

			column++;
			// Moves to the next row once every column in the current row is filled.
			if (column == columns) {
				column = 0;
				rowY += GRID_CARD_HEIGHT + GRID_GAP;
			}
		}
	}

	@Inject(method = "contentHeight", at = @At("HEAD"), cancellable = true)
	private void gridServerList$contentHeight(CallbackInfoReturnable<Integer> cir) {
		if (!gridServerList$isServerList()) {
			return;
		}

		int columns = gridServerList$columns(gridServerList$availableWidth(gridServerList$self()));
		// Must walk the entries exactly as repositionEntries does, or the scroll height will not
		// match the placed cards.
		int height = 4;
		int column = 0;

		for (Object entry : children()) {
			if (gridServerList$isEmptyOnlineServer(entry)) {
				continue;
			}

			if (gridServerList$isHeader(entry)) {
				if (column != 0) {
					height += GRID_CARD_HEIGHT + GRID_GAP;
					column = 0;
				}

				height += GRID_HEADER_HEIGHT + GRID_GAP;
				continue;
			}

			column++;
			if (column == columns) {
				height += GRID_CARD_HEIGHT + GRID_GAP;
				column = 0;
			}
		}

		// Counts a trailing row that is only partly filled.
		if (column != 0) {
			height += GRID_CARD_HEIGHT + GRID_GAP;
		}

		cir.setReturnValue(height);
	}

	@Inject(method = "extractListItems", at = @At("HEAD"))
	private void gridServerList$extractCardBackgrounds(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
		if (!gridServerList$isServerList()) {
			return;
		}

		for (Object entry : children()) {
			// Headers, parked online entries and entries outside the list's vertical range get no
			// card.
			if (gridServerList$isHeader(entry) || gridServerList$isEmptyOnlineServer(entry)
					|| !GridServerListEntryAccess.isVisible(entry, gridServerList$self())) {
				continue;
			}

			boolean hovered = GridServerListEntryAccess.isMouseOver(entry, mouseX, mouseY);
			// Hovering swaps both the fill and the border color.
			int background = hovered ? 0xB038404B : 0x98242A32;
			int border = hovered ? 0xFF9AA7B5 : 0xFF555E68;
			int x = GridServerListEntryAccess.getX(entry);
			int y = GridServerListEntryAccess.getY(entry);
			int width = GridServerListEntryAccess.getWidth(entry);
			int height = GridServerListEntryAccess.getHeight(entry);
			graphics.fill(x, y, x + width, y + height, background);
			graphics.outline(x, y, width, height, border);
		}
	}

	@Unique
	private boolean gridServerList$isServerList() {
		return (Object) this instanceof ServerSelectionList;
	}

	@Unique
	private boolean gridServerList$isHeader(Object entry) {
		return entry instanceof ServerSelectionList.LANHeader;
	}

	@Unique
	private boolean gridServerList$isEmptyOnlineServer(Object entry) {
		// An online entry counts as empty only when all three are missing; a blank name or blank
		// MOTD text counts as missing.
		if (entry instanceof ServerSelectionList.OnlineServerEntry onlineServer) {
			ServerData server = onlineServer.getServerData();
			boolean hasName = server.name != null && !server.name.isBlank();
			boolean hasMotd = server.motd != null && !server.motd.getString().isBlank();
			byte[] icon = server.getIconBytes();
			boolean hasIcon = icon != null && icon.length > 0;
			return !hasName && !hasMotd && !hasIcon;
		}

		return false;
	}

	@Unique
	private int gridServerList$availableWidth(AbstractSelectionList<?> list) {
		// Removes padding on both sides plus the scrollbar space, clamped to 1 so the column math
		// still works on very narrow lists.
		return Math.max(1, list.getWidth() - GRID_SIDE_PADDING * 2 - GRID_SCROLLBAR_SPACE);
	}

	@Unique
	private int gridServerList$columns(int availableWidth) {
		// One gap is added back because n cards need only n - 1 gaps. Example: 400 available gives
		// 408 / 248 = 1 column; the result stays between 1 and 3.
		return Math.max(1, Math.min(GRID_MAX_COLUMNS, (availableWidth + GRID_GAP) / (GRID_MIN_CARD_WIDTH + GRID_GAP)));
	}

	@Unique
	private AbstractSelectionList<?> gridServerList$self() {
		// The double cast is needed because the mixin class is not declared as a subtype of the
		// list it is applied to.
		return (AbstractSelectionList<?>) (Object) this;
	}
}
