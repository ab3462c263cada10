/*
 * A label and an icon side by side. The constructor renders the label into an ARGB pixel array
 * once, with a gradient, a two-line right edge and outlined text, and scales the icon into a
 * second array. paint2 draws both arrays with no further text layout.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.brabenia.mqim.mobile.AppSettings;

public final class TextIconItem extends UiComponent {
    /** An item with a label on the left side and icon on the right */
    private int pad = 0;
    /**
     * Row length equals the item width, the value paint2 passes as scanlength.
     */
    private int[] labelPixels;
    private int textHeight;
    private int gap;
    private int textWidth;
    private int iconWidth;
    private int xyTranslate, yTranslate;
    private int[] iconPixels;

    public TextIconItem(Font font, String str, Image icon, int iconSize, boolean enabled) {
        Graphics g;
        textHeight = font.getHeight();
        // Gap is 40% of the text height, cut down: a 15 px font gives 6.
        gap = (int) (textHeight * 0.4);
        textWidth = font.stringWidth(str);
        iconWidth = iconSize;

        // Label image width covers text, gap and icon: text 40, gap 6, icon 16 gives 62.
        int width = textWidth + gap + iconWidth;
        Image img = Image.createImage(width, textHeight);
        g = img.getGraphics();
        g.setFont(font);

        // background with a two-line right edge
        int color = g.getColor();
        g.setColor(0xff000000);
        GraphicsUtil.drawGradient(g, AppSettings.gradientColor, AppSettings.textColor, 0, 0, width, textHeight);
        g.setColor(0xf0666666);
        g.drawLine(width - 1, 1, width - 1, textHeight - 2);
        g.setColor(0xf0dedede);
        g.drawLine(width - 2, 2, width - 2, textHeight - 2);
        g.setColor(color);

        g.setColor(0xfff0f0f0);
        // Anchor 20 is Graphics.TOP | LEFT, so the text starts at x = gap on the top edge.
        GraphicsUtil.drawOutlinedText(g, str, gap, 0, 20, 0xfff0f0f0, 0);
        labelPixels = ImageUtil.getScaledPixels(img, width, textHeight);

        // pure white becomes transparent
        for (int i = 0; i < labelPixels.length; i++) {
            // Opaque white pixels become fully transparent, so drawRGB with alpha shows the
            // background through them.
            if (labelPixels[i] == 0xffffffff) {
                labelPixels[i] = 0;
            }
        }

        if (!enabled) {
            ImageUtil.fadePixels(labelPixels);
        }

        setWidth(width);
        // Item height is the icon size; the label is centred vertically in paint2.
        setHeight(iconSize);
        iconPixels = new int[iconWidth * iconSize];
        ImageScaler.scaleImage(icon, iconWidth, iconSize).getRGB(iconPixels, 0, iconWidth, 0, 0, iconWidth, iconSize);

        for (int i = 0; i < iconPixels.length; i++) {
            // White in the icon becomes the same light grey as the label text.
            if (iconPixels[i] == 0xffffffff) {
                iconPixels[i] = 0xfff0f0f0;
            }
        }

        if (!enabled) {
            ImageUtil.fadePixels(iconPixels);
        }
    }

    /**
     * Translation is removed and added back to the coordinates, so drawRGB works in absolute
     * coordinates; the last translate call restores it.
     */
    public final void paint2(Graphics g) {
    	xyTranslate = g.getTranslateX();
    	yTranslate = g.getTranslateY();
        g.translate(-xyTranslate, -yTranslate);

        int h = getHeight2();
        // With height 16 and text height 15 the label starts at y 0, since the division rounds
        // down.
        int textY = (h - textHeight) / 2;

        g.drawRGB(labelPixels, 0, getWidth2(), xyTranslate, textY + yTranslate, getWidth2(), textHeight, true);
        if (iconPixels != null) {
            // The icon starts at gap plus text width, so it covers the last icon-width columns of
            // the label area.
            g.drawRGB(iconPixels, 0, iconWidth, xyTranslate + gap + textWidth, yTranslate, iconWidth, h, true);
        }
        g.translate(xyTranslate, yTranslate);
    }

}
