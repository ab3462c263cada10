package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageSprite extends UiComponent {
	private int[] pixels;

	private int width2;

	private int height2;

	private int posX;

	private int posY;

	public ImageSprite(Image image, int x, int y, int aB, int paramInt2) {
		this.pixels = ImageUtil.getScaledPixels(image, aB, paramInt2);
		ImageUtil.fadePixels(this.pixels);
		this.posX = x;
		this.posY = y;
		this.width2 = aB;
		this.height2 = paramInt2;
	}

	public final void paint2(Graphics paramGraphics) {
		super.paint2(paramGraphics);
		int n1 = paramGraphics.getTranslateX();
		int n2 = paramGraphics.getTranslateY();
		paramGraphics.translate(-n1, -n2);
		// MicroEmulator's drawRGB does not clip: draw only the rows inside the clip
		int rows = Math.min(this.height2, paramGraphics.getClipY() + paramGraphics.getClipHeight() - (n2 + this.posY));
		if (rows > 0)
		paramGraphics.drawRGB(this.pixels, 0, this.width2, n1 + this.posX, n2
				+ this.posY, this.width2, rows, true);
		paramGraphics.translate(n1, n2);
	}
}
