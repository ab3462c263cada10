/*
 * Soft-key footer that shows the labels of up to two actions at the left and right edges and runs
 * the matching action when its soft key code arrives; the center slot is empty after construction.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import net.brabenia.mqim.mobile.AppSettings;
import net.brabenia.mqim.mobile.MySocial;

public final class StatusBar extends UiComponent {

    private String leftText;
    private String centerText;
    private String rightText;
    private Font font;
    private Action leftAction;
    private Action rightAction;

    public StatusBar(Action left, Action right) {
        font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        String rightLabel = right != null ? right.getLabel() : null;
        leftAction = left;
        rightAction = right;

        width = MySocial.getInstance().getState();
        // Four pixels of padding around the bold font, e.g. a 16-pixel font gives a 20-pixel bar.
        height = font.getHeight() + 4;
        leftText = left != null ? left.getLabel() : null;
        centerText = null;
        rightText = rightLabel;
    }

    public final boolean onEvent(int keycode, int x, String y) {
        if (keycode == AppSettings.getInstance().leftSoftKey) {
            if (leftAction != null) {
                leftAction.execute();
            }
        } else if (keycode == AppSettings.getInstance().rightSoftKey) {
            if (rightAction != null) {
                rightAction.execute();
            }
        }
        // Always returns false, after running at most one action; keys other than the two soft
        // keys do nothing.
        return false;
    }

    public final void paint2(Graphics g) {
        int width = getWidth2();
        int height = getHeight2();
        int originalColor = g.getColor();

        GraphicsUtil.drawFooter(g, width, height + 1);
        g.setColor(0);
        g.setFont(font);

        // Centers the text vertically, e.g. bar height 20 and font height 16 give y = 2.
        int y = (getHeight2() - font.getHeight()) / 2;
        if (leftText != null) {
            GraphicsUtil.drawHighlightedText(g, leftText, 1, y, Graphics.LEFT
                    | Graphics.TOP, -1, AppSettings.textColor, false);
        }
        if (centerText != null) {
            GraphicsUtil.drawHighlightedText(g, centerText, (width - font.stringWidth(centerText)) / 2,
                    y, Graphics.LEFT | Graphics.TOP, -1, AppSettings.textColor,
                    false);
        }
        if (rightText != null) {
            // The right label ends flush with the right edge: width 240 and a 40-pixel label start
            // at x = 200.
            GraphicsUtil.drawHighlightedText(g, rightText, width
                    - font.stringWidth(rightText), y, Graphics.LEFT
                    | Graphics.TOP, -1, AppSettings.textColor, false);
        }
        // Restores the caller's color; the font set above stays in place.
        g.setColor(originalColor);
    }
}
