/*
 * Draws a fixed-size block of wrapped text on a tiled pale background, or a grey placeholder when
 * there is no text. Layout is lazy: setText, setHeight and setSize clear the laidOut flag and lay
 * out again, and paint2 calls the layout too, which returns at once if nothing changed. Only lines
 * that fit the height are kept, and cut-off text ends with an ellipsis.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import net.brabenia.mqim.mobile.AppSettings;

public final class TextBubble extends UiComponent {

    private String text = "";
    private String placeholder = "";
    private int placeholderColor = 0x888888;
    private Vector lines = new Vector();
    private Vector lineOffsets = new Vector();
    private Image background;
    private int textInset = 5;
    private int bottomInset = 30;
    protected int padding = 5;
    private int anchor = Graphics.TOP | Graphics.LEFT;
    private boolean tiled = true;
    private Font font = Font.getDefaultFont();
    private boolean laidOut;
    private int textColor = AppSettings.textColor;

    public TextBubble(int width, int height) {
        this(width, height, null);
    }

    private TextBubble(int width, int height, String text) {
        this.width = width;
        this.height = height + 2 * padding;
        this.text = null;
        style = ItemPainter.plainPainter;
        layoutLines();
    }

    private void layoutLines() {
        if (laidOut) {
            return;
        }
        laidOut = true;
        // A strip one pixel high and as wide as the bubble, drawn once per row in paint2 to fill
        // the background.
        background = ImageUtil.createSolidImage(0xBBEEEEEE, width, 1, true);
        if (text != null && text.trim().length() > 0) {
            lines.removeAllElements();
            lineOffsets.removeAllElements();
            // Wrap width is the width minus textInset and bottomInset, e.g. 120 - 5 - 30 = 85
            // pixels.
            TextUtil.wrapText(text, lines, height, width - textInset - bottomInset, font);
            int i = 0;
            int y = padding;
            // Lines sit one font height plus padding apart while room for two more rows remains;
            // e.g. with height 100, font 15 and padding 5 the limit is 60, so lines land at 5, 25
            // and 45.
            while (i < lines.size() && y < height - 2 * (font.getHeight() + padding)) {
                lineOffsets.addElement(new Integer(y));
                i++;
                y += font.getHeight() + padding;
            }
            // If lines remain, one more is placed at the next offset (65 in that example) and gets
            // "..." unless it is the final line; everything after it is dropped, so lines and
            // lineOffsets end up the same length.
            if (i < lines.size()) {
                lineOffsets.addElement(new Integer(y));
                lines.setElementAt((String) lines.elementAt(i)
                        + ((i == lines.size() - 1)
                        ? ""
                        : "..."), i);
                while (i + 1 < lines.size()) {
                    lines.removeElementAt(lines.size() - 1);
                }
            }
        }
    }

    public final void paint2(Graphics g) {
        layoutLines();
        int oldColor = g.getColor();
        if (tiled) {
            // Repeating the strip row by row covers the full height.
            for (int row = 0; row < height; row++) {
                g.drawImage(background, 0, row, anchor);
            }
        }
        super.paint2(g);
        // Untiled bubbles show focus as a light grey fill inside a 2-pixel margin.
        if (focused && !tiled) {
            g.setColor(0xE0E0E0);
            g.fillRect(2, 2, width - 4, height - 4);
        }
        if (text != null && !text.equals("") || placeholder == null) {
            g.setColor(textColor);
            for (int p = 0; p < lines.size(); p++) {
                g.drawString((String) lines.elementAt(p), textInset, ((Integer) lineOffsets.elementAt(p)).intValue(), anchor);
            }
        } else {
            g.setColor(placeholderColor);
            g.drawString(placeholder, textInset, padding, anchor);
        }
        g.setColor(oldColor);
    }

    public final void setText(String text) {
        this.text = text;
        laidOut = false;
        layoutLines();
    }

    public final void setTiled(boolean tiled) {
        this.tiled = tiled;
    }

    public final void setHeight(int height) {
        super.setHeight(height);
        laidOut = false;
        layoutLines();
    }

    public final void setSize(int width, int height) {
        // Adds one padding to the requested height before storing it.
        super.setSize(width, height + padding);
        laidOut = false;
        layoutLines();
    }
}
