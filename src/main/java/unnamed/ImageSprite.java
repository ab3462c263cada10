/*
 * Draws a scaled, faded copy of an image as raw ARGB pixels at a fixed position, limited to the
 * rows above the clip's bottom edge.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageSprite extends UiComponent {
	private int[] pixels;

	private int spriteWidth;

	private int spriteHeight;

	private int posX;

	private int posY;

	public ImageSprite(Image image, int x, int y, int width, int height) {
		// Pixels are computed and faded once here; paint2 only copies them.
		this.pixels = ImageUtil.getScaledPixels(image, width, height);
		ImageUtil.fadePixels(this.pixels);
		this.posX = x;
		this.posY = y;
		this.spriteWidth = width;
		this.spriteHeight = height;
	}

	public final void paint2(Graphics g) {
		super.paint2(g);
		int translateX = g.getTranslateX();
		int translateY = g.getTranslateY();
		g.translate(-translateX, -translateY);
		// MicroEmulator's drawRGB does not clip: draw only the rows inside the clip
		int rows = Math.min(this.spriteHeight, g.getClipY() + g.getClipHeight() - (translateY + this.posY));
		if (rows > 0)
		g.drawRGB(this.pixels, 0, this.spriteWidth, translateX + this.posX, translateY
				+ this.posY, this.spriteWidth, rows, true);
		g.translate(translateX, translateY);
	}
}
