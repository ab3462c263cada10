/*
 * Draws a grid of numbered icon cells into one off-screen image and lets digit keys run a cell's
 * action. Each filled cell is an Object[4] in cells. buildImage turns the filled cells into
 * TextIconItem objects and paints them row by row over an optional gradient frame. It then makes
 * opaque white pixels transparent and caches the result. getWidth2, getHeight2, paint2 and
 * scaleImage all go through that cache, so the image is built once and is only rebuilt while
 * cachedImage is null.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.brabenia.mqim.mobile.MySocial;

public class IconGrid extends UiComponent {

    /**
     * A negative offset centers the image on that axis in paint2; a value of zero or more from
     * setOffset places it there instead.
     */
    private int offsetX = -1;
    private int offsetY = -1;

    private int columns;
    private int rows;
    protected int spacing = 3;
    protected boolean showBorder = true;

    private String name = null;

    /**
     * One slot per grid position, in row-major order: index i sits at column i % columns and row i
     * / columns.
     */
    private Vector cells = new Vector();

    private Image cachedImage;
    private int cachedWidth;
    private int cachedHeight;
    private int borderColor = 0xffcebbc5;

    public IconGrid(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;

        // Padding the Vector with nulls makes every position exist, and empty positions are
        // skipped when painting; the 20 pixels per cell is only a starting size, since getWidth2
        // and getHeight2 report the built image's size.
        cells.setSize(columns * rows);
        setSize(columns * 20, rows * 20);
    }

    public final void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    public final void removeSpacing(int value) {
        spacing = 0;
    }

    public final void setCell(int cell, String pic, int count, int label) {
        // The slot layout matches what buildImage and onEvent read: [0] is shown as text and
        // matched against digit keys, [1] is the icon path, [2] goes to TextIconItem, and [3] is
        // the action.
        Object[] cellInfo = new Object[4];
        cellInfo[0] = new Integer(1);
        cellInfo[1] = pic;
        cellInfo[2] = Boolean.TRUE;
        cellInfo[3] = null;

        cells.setElementAt(cellInfo, 0);
    }

    public final boolean onEvent(int keyCode, int keyType, String extra) {
        if (Character.isDigit((char) keyCode)) {
            for (int i = 0; i < cells.size(); i++) {
                if (cells.elementAt(i) != null) {
                    Object[] cellInfo = (Object[]) cells.elementAt(i);
                    Action action = (Action) cellInfo[3];

                    // cell values are compared against the key's digit character
                    if (action != null && keyCode == ((Integer) cellInfo[0]).intValue() + 48) {
                        action.execute();
                        return false;
                    }
                }
            }
            return false;
        }
        return false;
    }

    public final int getWidth2() {
        // Building on first query makes cachedWidth valid; if every cell is null no image is built
        // and the size stays 0.
        if (cachedImage == null) {
            buildImage();
        }
        return cachedWidth;
    }

    public final int getHeight2() {
        if (cachedImage == null) {
            buildImage();
        }
        return cachedHeight;
    }

    public final void paint2(Graphics g) {
        int screenWidth = MySocial.getCurrent().getWidth();
        int screenHeight = MySocial.getCurrent().getHeight();

        Image img = buildImage();

        // Example: a 240-wide area and a 115-wide image give xx = 62, which centers it; a
        // non-negative offset is used as is.
        int xx = offsetX < 0 ? (screenWidth - cachedWidth) / 2 : offsetX;
        int yy = offsetY < 0 ? (screenHeight - cachedHeight) / 2 : offsetY;

        int originX = g.getTranslateX();
        int originY = g.getTranslateY();

        // The translation is reset to zero and added back into the draw point, so the image lands
        // at xx, yy relative to the caller's origin; the caller's translation is restored
        // afterwards.
        g.translate(-originX, -originY);
        g.drawImage(img, xx + originX, yy + originY, Graphics.TOP | Graphics.LEFT);
        g.translate(originX, originY);
    }

    public final Image scaleImage(int newWidth, int newHeight) {
        Image img = buildImage();

        // The scaled image replaces the cache, so later paint2 calls draw the scaled version.
        cachedImage = ImageScaler.scaleImage(img, newWidth, newHeight);

        return cachedImage;
    }

    private Image buildImage() {
        if (cachedImage == null) {

            int x = 0;
            int y = 0;

            Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

            Vector converted = new Vector();
            // sample ends as the last filled cell's item, and its size is used for every cell, so
            // all cells are taken to be the same size.
            TextIconItem sample = null;

            // prepare cells for painting
            for (int i = 0; i < cells.size(); i++) {
                if (cells.elementAt(i) == null) {
                    converted.addElement(null);
                    continue;
                }

                Image icon = ImageUtil.loadImage((String) ((Object[]) cells.elementAt(i))[1]);

                boolean numeric = ((Boolean) ((Object[]) cells.elementAt(i))[2]).booleanValue();

                sample = new TextIconItem(font, ((Object[]) cells.elementAt(i))[0].toString(), icon,
                        (int) (font.getHeight() * 1.5), numeric);
                converted.addElement(sample);
            }

            // With no filled cell nothing is drawn and the method returns null.
            if (sample != null) {
                // Example: 3 columns, 2 rows, items 30x24 and spacing 3 give width = 3*33 + 15 =
                // 114 and height = 48 + 4*3 = 60. One extra pixel lets the drawRect at width,
                // height fit, so the image is 115x61.
                int width = columns * (sample.getWidth2() + spacing) + spacing * 5;
                int height = sample.getHeight2() * rows + (rows + 2) * spacing;
                int itemWidth = 0;
                int itemHeight = 0;
                cachedWidth = width + 1;
                cachedHeight = height + 1;

                // A new mutable MIDP image starts filled with white, and the pixel pass later
                // turns that white transparent wherever nothing else was drawn.
                Image img = Image.createImage(width + 1, height + 1);
                Graphics g = img.getGraphics();
                g.setFont(font);

                if (showBorder) {
                    int oldColor = g.getColor();
                    g.setColor(borderColor);
                    // The frame is three stacked bands of height/3 that fade from the border
                    // colour to light and back; the integer division can leave up to two rows at
                    // the bottom outside the bands.
                    int band = height / 3;
                    GraphicsUtil.drawGradient(g, borderColor, 0xfff0f0ff, 0, 0, width, band);
                    GraphicsUtil.drawGradient(g, 0xfff0f0ff, borderColor, 0, band, width, band);
                    GraphicsUtil.drawGradient(g, borderColor, 0xfff0f0ff, 0, band << 1, width, band);
                    g.setColor(oldColor);

                    g.setColor(0x7800c2);
                    g.drawRect(0, 0, width, height); // draw a line around the dialog
                    g.drawRect(1, 1, width - 2, height - 2); // draw a line around the dialog
                }

                // Drawing starts three spacings in from the left and two spacings down from the
                // top.
                x = 0 + 3 * spacing;
                y = (0 + spacing) + (0 + spacing);
                g.setColor(0x000000);
                g.setFont(font);

                for (int i = 0; i < converted.size(); i++) {
                    if (converted.elementAt(i) != null) {
                        TextIconItem item = (TextIconItem) converted.elementAt(i);
                        g.translate(x, y);
                        item.paint2(g);
                        g.translate(-x, -y);
                        itemWidth = item.getWidth2();
                        itemHeight = item.getHeight2();
                    }

                    // Every columns-th index wraps to a new row. A null cell still advances x by
                    // the last drawn item's width (0 before any item), so gaps keep their place.
                    if ((i + 1) % columns != 0) {
                        x += itemWidth + spacing;
                    } else {
                        x = spacing * 3;
                        y += itemHeight + spacing;
                    }
                }

                // Make white transparent and turn the light grey background into white
                int[] rgbData = new int[img.getWidth() * img.getHeight()];
                img.getRGB(rgbData, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());

                // The comparisons are exact ARGB values, so pixels that are only close to these
                // colours keep their colour.
                for (int i = 0; i < rgbData.length; i++) {
                    if (rgbData[i] == 0xffffffff) {
                        rgbData[i] = 0;
                    } else if (rgbData[i] == 0xfff0f0f0) {
                        rgbData[i] = 0xffffffff;
                    }
                }

                // Create a new RGB image
                cachedImage = Image.createRGBImage(rgbData, img.getWidth(), img.getHeight(), true);
            }
        }
        return cachedImage;
    }
}
