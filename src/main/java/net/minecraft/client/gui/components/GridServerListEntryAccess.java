/*
 * The mixin's shadowed children() hands out entries as Object, so every helper here casts its
 * argument to an entry. Passing anything else throws ClassCastException.
 */
package net.minecraft.client.gui.components;

/**
 * Reads and sets the bounds of {@link AbstractSelectionList.Entry} instances for the grid layout mixin.
 */
public final class GridServerListEntryAccess {
	private GridServerListEntryAccess() {
	}

	private static AbstractSelectionList.Entry<?> cast(final Object entry) {
		return (AbstractSelectionList.Entry<?>) entry;
	}

	/**
	 * Position and size are always set together, so an entry never keeps old dimensions at a new
	 * place.
	 */
	public static void setBounds(final Object entry, final int x, final int y, final int width, final int height) {
		final AbstractSelectionList.Entry<?> e = cast(entry);
		e.setX(x);
		e.setY(y);
		e.setWidth(width);
		e.setHeight(height);
	}

	public static int getX(final Object entry) {
		return cast(entry).getX();
	}

	public static int getY(final Object entry) {
		return cast(entry).getY();
	}

	public static int getWidth(final Object entry) {
		return cast(entry).getWidth();
	}

	public static int getHeight(final Object entry) {
		return cast(entry).getHeight();
	}

	public static boolean isMouseOver(final Object entry, final double mouseX, final double mouseY) {
		return cast(entry).isMouseOver(mouseX, mouseY);
	}

	public static boolean isVisible(final Object entry, final AbstractSelectionList<?> list) {
		final AbstractSelectionList.Entry<?> e = cast(entry);
		// The check is inclusive at both ends and is true when any part of the entry overlaps the
		// list's top-to-bottom span. A zero-height entry placed above the top fails it.
		return e.getY() + e.getHeight() >= list.getY() && e.getY() <= list.getBottom();
	}
}
