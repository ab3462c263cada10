/*
 * Component sized to one image, which it draws at its top-left corner.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageItem extends UiComponent {

	private Image image;

	public ImageItem() {
	}

	public ImageItem(Image image) {
		this.image = image;
		width = image.getWidth();
		height = image.getHeight();
	}

	public final void paint2(Graphics g) {
		if (image != null) {
			g.drawImage(image, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
	}
}
