package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/** Stand-in for the game's renderer: an ARGB image, each fill and outline replacing what lies beneath. */
public class GuiGraphicsExtractor extends BufferedImage {
	private final Graphics2D graphics = createGraphics();

	public GuiGraphicsExtractor(int width, int height) {
		super(width, height, TYPE_INT_ARGB);
		graphics.setComposite(AlphaComposite.Src);
	}

	public void fill(int x1, int y1, int x2, int y2, int argb) {
		graphics.setColor(new Color(argb, true));
		graphics.fillRect(x1, y1, x2 - x1, y2 - y1);
	}

	public void outline(int x, int y, int width, int height, int argb) {
		graphics.setColor(new Color(argb, true));
		graphics.drawRect(x, y, width - 1, height - 1);
	}
}
